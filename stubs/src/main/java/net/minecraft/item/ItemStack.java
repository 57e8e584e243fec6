// Stand-in for Minecraft 1.7.10's net.minecraft.item.ItemStack (host game; not served).
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;

public final class ItemStack {

    public int field_77994_a;
    public NBTTagCompound field_77990_d;
    private final Item item;
    private int damage;

    public ItemStack(Block block, int count, int damage) { this(Item.func_150898_a(block), count, damage); }

    public ItemStack(Item item) { this(item, 1, 0); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.field_77994_a = count;
        // Vanilla raises a negative damage to 0; here it is kept.
        this.damage = damage;
    }

    public Item func_77973_b() { return item; }

    public int func_77960_j() { return damage; }

    public NBTTagCompound func_77978_p() { return field_77990_d; }

    public void func_77982_d(NBTTagCompound tag) { field_77990_d = tag; }

    public boolean func_77942_o() { return field_77990_d != null; }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, damage);
        if (field_77990_d != null) copy.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        return copy;
    }

    /** The translated name. */
    public String func_82833_r() { return StatCollector.func_74838_a(item.func_77658_a() + ".name").trim(); }

    /** The tooltip lines: the name only. */
    @SuppressWarnings("rawtypes")
    public List func_82840_a(EntityPlayer player, boolean advanced) {
        List<String> lines = new ArrayList<String>();
        // Vanilla uses a custom name from the tag if set and adds lines such as lore and
        // enchantments.
        lines.add(func_82833_r());
        return lines;
    }

    public EnumRarity func_77953_t() { return EnumRarity.common; }
}
