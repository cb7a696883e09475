// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta): an item's display name, lore
// and enchantments. ItemStack.getItemMeta() hands out copies.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore lines, or null when there is none. */
    List<String> getLore();

    /** Null or an empty list removes the lore. */
    void setLore(List<String> lore);

    int getEnchantLevel(Enchantment ench);

    Map<Enchantment, Integer> getEnchants();

    /** Returns whether the meta changed; without ignoreLevelRestriction the level must be 1..max. */
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
