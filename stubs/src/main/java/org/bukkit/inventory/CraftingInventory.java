// Stand-in for the Bukkit API (org.bukkit.inventory.CraftingInventory): a crafting grid (the matrix)
// and its result slot.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    void setResult(ItemStack newResult);
}
