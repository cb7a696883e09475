// Stand-in implementation of the Bukkit API's inventory view (org.bukkit.inventory.InventoryView): a
// player's open top inventory above their own inventory.
package standin.data;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInInventoryView extends InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public StandInInventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }
}
