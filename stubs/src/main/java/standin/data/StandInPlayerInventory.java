// Stand-in implementation of the Bukkit API's player inventory (org.bukkit.inventory.PlayerInventory):
// 36 storage slots (0-8 the hotbar), then armour in slots 36 boots, 37 leggings, 38 chestplate,
// 39 helmet.
package standin.data;

import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private static final int STORAGE = 36;

    public StandInPlayerInventory() {
        super(STORAGE + 4, "container.inventory");
    }

    @Override
    protected int storageSize() {
        return STORAGE;
    }
}
