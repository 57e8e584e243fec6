/*
 * Shows that a Container written only with the readable method names can be driven through the
 * inherited IInventory calls, and that iterating it yields every slot in order, empty ones
 * included. A second test follows InputModeTracker: arrow and Tab keys set keyboard mode, a click
 * clears it, and an ordinary letter leaves whichever mode is current.
 */
package lornevik.dfcdvadstf.catframe.ui;

import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.click;
import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.key;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import lornevik.dfcdvadstf.catframe.ui.screens.Screen;
import lornevik.dfcdvadstf.catframe.ui.screens.container.Container;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class ContainerTest {
    /** Writes only the named methods. */
    private static final class Chest implements Container {
        /**
         * Three slots, all empty until a test fills one.
         */
        ItemStack[] slots = new ItemStack[3];
        /**
         * Counts the setChanged calls that reach the chest through the inventory interface.
         */
        int changes;

        @Override
        public int getContainerSize() {
            return slots.length;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public ItemStack getItem(int slot) {
            return slots[slot];
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            slots[slot] = stack;
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            // Shrinks the stored stack in place and returns a new stack of the amount taken. From
            // 5 sticks, taking 2 returns a stack of 2 and leaves 3.
            slots[slot].field_77994_a -= amount;
            return new ItemStack(slots[slot].func_77973_b(), amount);
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            ItemStack stack = slots[slot];
            slots[slot] = null;
            return stack;
        }

        @Override
        public void clearContent() {
        }

        @Override
        public int getMaxStackSize() {
            return 16;
        }

        @Override
        public void setChanged() {
            changes++;
        }

        @Override
        public boolean stillValid(EntityPlayer player) {
            // True only for a null player, which is why the test checks validity with null.
            return player == null;
        }
    }

    @Test
    public void aContainerOfNamedMethodsWorksAsAnInventoryAndIteratesEverySlot() {
        Chest chest = new Chest();
        IInventory inventory = chest;
        ItemStack sticks = new ItemStack(Items.field_151055_y, 5);
        inventory.func_70299_a(1, sticks);
        assertEquals(3, inventory.func_70302_i_());
        assertSame(sticks, inventory.func_70301_a(1));
        // The removal call reaches removeItem, and its returned count is checked separately from
        // the count left in the slot.
        assertEquals(2, inventory.func_70298_a(1, 2).field_77994_a);
        assertEquals(3, sticks.field_77994_a);
        inventory.func_70296_d();
        assertEquals(1, chest.changes);
        assertEquals(16, inventory.func_70297_j_());
        // Chest does not write the slot-acceptance method, so the true for slot 0 comes from
        // Container itself.
        assertTrue(inventory.func_70300_a(null) && inventory.func_94041_b(0, sticks));
        List<ItemStack> seen = new ArrayList<>();
        for (ItemStack stack : chest) {
            seen.add(stack);
        }
        // Iteration visits all three slots by index and yields the nulls as well as the sticks.
        assertArrayEquals(new ItemStack[] {null, sticks, null}, seen.toArray());
        // This call ends in removeItemNoUpdate, which hands back the very stack held in slot 1.
        assertSame(sticks, inventory.func_70304_b(1));
    }

    @Test
    public void inputModeFollowsNavigationKeysAndTheMouse() {
        Minecraft mc = UiTestClient.boot();
        Screen screen = new Screen("Modes") {
        };
        mc.func_147108_a(screen);
        boolean[] modes = new boolean[5];
        // Each key is handed over only when func_146289_k runs, so the mode is read after each
        // one.
        key(Keyboard.KEY_DOWN, '\0');
        screen.func_146269_k();
        modes[0] = InputModeTracker.isKeyboardMode();
        key(30, 'a');
        screen.func_146269_k();
        modes[1] = InputModeTracker.isKeyboardMode();
        // A right click at (5, 5) turns keyboard mode off. The letter that follows does not turn
        // it back on, but Tab does.
        click(screen, 5, 5, 1);
        modes[2] = InputModeTracker.isKeyboardMode();
        key(30, 'a');
        screen.func_146269_k();
        modes[3] = InputModeTracker.isKeyboardMode();
        key(Keyboard.KEY_TAB, '\t');
        screen.func_146269_k();
        modes[4] = InputModeTracker.isKeyboardMode();
        assertArrayEquals(new boolean[] {true, true, false, false, true}, modes);
    }
}
