// Stand-in implementation of the Bukkit API's crafting inventory (org.bukkit.inventory.CraftingInventory):
// slot 0 is the result, slots 1-9 (or 1-4 for the player's own grid) the matrix.
package standin.data;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInCraftingInventory extends StandInInventory implements CraftingInventory {

    /** matrixSize 9 for a crafting table, 4 for the player's 2x2 grid. */
    public StandInCraftingInventory(InventoryHolder holder, int matrixSize, String title) {
        super(holder, matrixSize + 1, title);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public void setResult(ItemStack newResult) {
        setItem(0, newResult);
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        if (contents.length > getSize() - 1) {
            throw new IllegalArgumentException("Invalid matrix size; expected " + (getSize() - 1) + " or less");
        }
        for (int i = 0; i < getSize() - 1; i++) {
            setItem(i + 1, i < contents.length ? contents[i] : null);
        }
    }
}
