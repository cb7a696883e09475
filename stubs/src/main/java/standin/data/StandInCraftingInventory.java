// Stand-in implementation of the Bukkit API's crafting inventory (org.bukkit.inventory.CraftingInventory):
// slot 0 is the result, slots 1-9 (or 1-4 for the player's own grid) the matrix.
package standin.data;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class StandInCraftingInventory extends StandInInventory implements CraftingInventory {

    /** matrixSize 9 for a crafting table, 4 for the player's 2x2 grid. */
    public StandInCraftingInventory(int matrixSize, String title) {
        super(matrixSize + 1, title);
    }

    @Override
    public void setResult(ItemStack newResult) {
        setItem(0, newResult);
    }
}
