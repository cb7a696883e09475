// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryHolder): something that owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
