/*
 * Defines a slot-based inventory contract: implementers write the named abstract methods, and
 * default methods route the inherited IInventory calls to them and give fixed answers for the
 * rest. Iteration walks every slot in order through getItem.
 */
package lornevik.dfcdvadstf.catframe.ui.screens.container;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public interface Container extends IInventory, Iterable<ItemStack> {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void clearContent();

    int getMaxStackSize();

    void setChanged();

    boolean stillValid(EntityPlayer player);

    // IInventory methods, forwarded to the named methods above
    default int func_70302_i_() {
        return getContainerSize();
    }

    default ItemStack func_70301_a(int slot) {
        return getItem(slot);
    }

    default ItemStack func_70298_a(int slot, int amount) {
        return removeItem(slot, amount);
    }

    default ItemStack func_70304_b(int slot) {
        return removeItemNoUpdate(slot);
    }

    default void func_70299_a(int slot, ItemStack stack) {
        setItem(slot, stack);
    }

    default String func_145825_b() {
        // Unless overridden, the container reports an empty name, and the next method reports
        // false.
        return "";
    }

    default boolean func_145818_k_() {
        return false;
    }

    default int func_70297_j_() {
        return getMaxStackSize();
    }

    default void func_70296_d() {
        setChanged();
    }

    default boolean func_70300_a(EntityPlayer player) {
        return stillValid(player);
    }

    default void func_70295_k_() {
    }

    default void func_70305_f() {
    }

    /**
     * Unless overridden, any stack is accepted in any slot.
     */
    default boolean func_94041_b(int slot, ItemStack stack) {
        return true;
    }

    @Override
    default Iterator<ItemStack> iterator() {
        return new ContainerIterator(this);
    }

    /**
     * Calls getContainerSize on each hasNext, so a size change during iteration moves the stopping
     * point; remove keeps the Iterator default, which throws UnsupportedOperationException.
     */
    class ContainerIterator implements Iterator<ItemStack> {
        private final Container container;
        /**
         * Starts at slot 0 and only next advances it.
         */
        private int index;

        public ContainerIterator(Container container) {
            this.container = container;
        }

        @Override
        public boolean hasNext() {
            return index < container.getContainerSize();
        }

        @Override
        public ItemStack next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // Post-increment reads the current slot, then advances; with size 3 this yields slots
            // 0, 1, 2, skipping none even when empty.
            return container.getItem(index++);
        }
    }
}
