/*
 * Routes Bukkit inventory events to the Gui that GuiManager holds for a player, keyed by the
 * player's UUID. A click first cancels pickup-all, moving items to the other inventory, and
 * shift-clicks. It then runs the Gui's own click handler and, if the click was in the Gui's
 * inventory, the button at that slot. Closing the Gui's inventory runs its close consumer, and
 * drags over it are cancelled.
 */
package fr.renrania.core.api.modules;

import fr.renrania.core.api.gui.Gui;
import fr.renrania.core.api.gui.GuiButton;
import fr.renrania.core.api.gui.GuiManager;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class GuiModule implements Listener {

    private final List<String> cancelAction = Arrays.asList(
            "PICKUP_ALL",
            "MOVE_TO_OTHER_INVENTORY"
    );

    private final List<String> cancelClick = Arrays.asList(
            "SHIFT_RIGHT",
            "SHIFT_LEFT"
    );

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(InventoryClickEvent e) {
        // A click with no current item skips the Gui entirely, so it is neither cancelled nor
        // passed to any handler.
        if (e.getCurrentItem() == null) return;
        Optional.ofNullable(GuiManager.getGuis().get(e.getWhoClicked().getUniqueId())).ifPresent(gui -> {
            if (cancelAction.contains(e.getAction().toString())) e.setCancelled(true);
            if (cancelClick.contains(e.getClick().toString())) e.setCancelled(true);
            gui.onClick(e);
            // Clicks in the player's own inventory still reach gui.onClick but never a button,
            // because slot numbers are only looked up for the Gui's inventory.
            if (!e.getClickedInventory().equals(gui.getInventory())) return;
            GuiButton guiButton = gui.getButtons().get(e.getSlot());
            if (guiButton != null) {
                guiButton.getClickEvent().accept(e);
            }
        });
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onClose(InventoryCloseEvent e) {
        Gui gui = GuiManager.getGuis().get(e.getPlayer().getUniqueId());
        if (gui == null) return;
        // Another inventory closing while a Gui is registered for the player does not trigger the
        // close consumer.
        if (!e.getInventory().equals(gui.getInventory())) return;
        if (gui.getCloseConsumer() != null) gui.getCloseConsumer().accept(e);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onDrag(InventoryDragEvent e) {
        // getWhoClicked is cast to Player; the drag is cancelled only when the view's top
        // inventory is the Gui's.
        GuiManager.getPlayerGui((Player) e.getWhoClicked()).filter(gui -> e.getInventory().equals(gui.getInventory())).ifPresent(gui -> e.setCancelled(true));
    }
}
