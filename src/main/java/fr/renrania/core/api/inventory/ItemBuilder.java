package fr.renrania.core.api.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Edits one ItemStack in place. Each setter writes the meta back, because getItemMeta returns a
 * copy.
 */
public class ItemBuilder {

    /**
     * The stack being built; build returns this same stack.
     */
    @Getter
    private final ItemStack item;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this(new ItemStack(material, amount));
    }

    /**
     * The data value is the stack's durability, such as a wool colour.
     */
    public ItemBuilder(Material material, int amount, byte data) {
        this(material, amount);
        this.item.setDurability(data);
    }

    public ItemBuilder(ItemStack item) {
        this.item = item;
    }

    public ItemBuilder setName(String name) {
        ItemMeta meta = this.item.getItemMeta();
        meta.setDisplayName(name);
        this.item.setItemMeta(meta);
        return this;
    }

    /**
     * Replaces the whole lore, one line per string.
     */
    public ItemBuilder setLore(String... lore) {
        ItemMeta meta = this.item.getItemMeta();
        meta.setLore(new ArrayList<>(Arrays.asList(lore)));
        this.item.setItemMeta(meta);
        return this;
    }

    /**
     * Appends one line after the current lore.
     */
    public ItemBuilder addLore(String line) {
        ItemMeta meta = this.item.getItemMeta();
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        this.item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setDurability(int durability) {
        this.item.setDurability((short) durability);
        return this;
    }

    /**
     * Colours a coloured block such as stained glass, wool or carpet through its data value.
     */
    public ItemBuilder setDyeColor(DyeColor dyeColor) {
        this.item.setDurability(dyeColor.getWoolData());
        return this;
    }

    public ItemStack build() {
        return this.item;
    }
}
