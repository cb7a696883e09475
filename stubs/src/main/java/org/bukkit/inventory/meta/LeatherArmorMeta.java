// Stand-in for the Bukkit API (org.bukkit.inventory.meta.LeatherArmorMeta): the meta of a leather
// armour piece.
package org.bukkit.inventory.meta;

public interface LeatherArmorMeta extends ItemMeta {
    @Override
    LeatherArmorMeta clone();
}
