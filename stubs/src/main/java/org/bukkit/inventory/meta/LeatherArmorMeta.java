// Stand-in for the Bukkit API (org.bukkit.inventory.meta.LeatherArmorMeta): the dye colour of a
// leather armour piece.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    Color getColor();

    /** Null restores the default leather colour. */
    void setColor(Color color);

    @Override
    LeatherArmorMeta clone();
}
