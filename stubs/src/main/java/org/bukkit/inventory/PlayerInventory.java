// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): a player's 36 slots (0-8 the
// hotbar) plus four armour slots (36 boots, 37 leggings, 38 chestplate, 39 helmet).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
