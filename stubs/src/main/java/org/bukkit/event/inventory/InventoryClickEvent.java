// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw
// slot of a view, with the click type and the action it would perform.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    private final int whichSlot;
    private final ClickType click;
    private final InventoryAction action;
    private final Inventory clickedInventory;
    private final ItemStack current;

    /**
     * The clicked inventory, the slot inside it and the current item are read from the view
     * (outside the window, InventoryView.OUTSIDE, there are none).
     */
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        super(view);
        this.click = click;
        this.action = action;
        this.clickedInventory = view.getInventory(rawSlot);
        this.whichSlot = clickedInventory == null ? rawSlot : view.convertSlot(rawSlot);
        this.current = clickedInventory == null ? null : clickedInventory.getItem(whichSlot);
    }

    /**
     * The slot number inside the clicked inventory.
     */
    public int getSlot() {
        return whichSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return action;
    }

    /**
     * Null when the click was outside the window.
     */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /**
     * The item in the clicked slot, null for an empty slot.
     */
    public ItemStack getCurrentItem() {
        return current;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
