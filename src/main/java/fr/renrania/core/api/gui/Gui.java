/*
 * Holds one chest inventory with a fixed row count and a map from slot to GuiButton, and keeps the
 * two in step through the setItem, removeItem and fill helpers. Subclasses draw their content in
 * setup, which onOpen runs before showing the inventory and refresh runs after clearing the
 * buttons. Opening goes through GuiManager, which records the gui by player UUID, and the close
 * handler built in the constructor calls onEnd and drops that record. Slot lookups such as getItem
 * read the button map, not the inventory, so items placed without a button count as empty there.
 */
package fr.renrania.core.api.gui;

import fr.renrania.core.api.inventory.ItemBuilder;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Base class for the different types of guis, such as paginated ones.
 */
public abstract class Gui {

    /**
     * Created once with rows * 9 slots and the name as title, and everything drawn goes into it.
     */
    @Getter private final Inventory inventory;
    @Getter private final String inventoryName;
    @Getter private final int rows;
    /**
     * A ConcurrentHashMap, so clear can remove entries while it walks the key set without a
     * ConcurrentModificationException.
     */
    @Getter private final ConcurrentMap<Integer, GuiButton> buttons;

    @Getter @Setter private Consumer<InventoryCloseEvent> closeConsumer;

    public Gui(String inventoryName, int rows) {
        this.inventoryName = inventoryName;
        this.rows = rows;
        this.buttons = new ConcurrentHashMap<>();
        this.inventory = Bukkit.createInventory(null, rows*9, inventoryName);
        // The default handler runs onEnd, then removes the closing player's entry from GuiManager,
        // keyed by UUID rather than by this instance.
        this.setCloseInventory(event -> {
            this.onEnd();
            GuiManager.getGuis().remove(event.getPlayer().getUniqueId());
        });
    }

    public void onClick(InventoryClickEvent inventoryClickEvent){}

    public void onEnd(){}

    public abstract void setup();

    /**
     * Sets up the gui and opens its inventory to the player.
     * @param player Player
     */
    public void onOpen(Player player){
        // setup runs first so the inventory is filled before the player sees it, and it runs again
        // on every opening.
        this.setup();
        player.openInventory(this.getInventory());
    }

    public void onUpdate(){ }

    public void close(Player player){
        player.closeInventory();
    }

    public void open(Player player, Gui gui){
        GuiManager.open(player, gui);
    }

    public void open(PlayerGui gui){
        GuiManager.open(gui.getPlayer(), gui);
    }

    public void open(PlayerPageableGui gui){
        GuiManager.open(gui.getPlayer(), gui);
    }

    /**
     * Replaces the content of every slot that already holds a button with the given one, and slots
     * without a button stay untouched.
     */
    public void clearInventory(GuiButton button){
        for (int i = 0; i < this.getSize(); i++)
            if(this.getItem(i) != null)
                this.setItem(i, button);
    }

    /**
     * Fills the slots without a registered button; the buttons stay as they are.
     */
    public void fillAllInventory(GuiButton button){
        for (int i = 0; i < this.getSize(); i++)
            if(this.getItem(i) == null)
                this.setItem(i, button);
    }

    /**
     * Places a plain item and registers no button, so these slots still read as empty to getItem
     * and a later fill overwrites them.
     */
    public void fillAllInventory(ItemStack button){
        for (int i = 0; i < this.getSize(); i++)
            if(this.getItem(i) == null)
                this.setItem(i, button);
    }

    /**
     * Works like the full fill but starts at minimumSlot: for example, 45 in a 54-slot gui fills
     * only the bottom row.
     */
    public void fillAllInventory(GuiButton button, int minimumSlot){
        for (int i = minimumSlot; i < this.getSize(); i++)
            if(this.getItem(i) == null)
                this.setItem(i, button);
    }

    public void fillAllInventory(ItemStack button, int minimumSlot){
        for (int i = minimumSlot; i < this.getSize(); i++)
            if(this.getItem(i) == null)
                this.setItem(i, button);
    }

    /**
     * Plain items set without a button are not in the map, so they stay.
     */
    public void clearInventory(){
        for (int i = 0; i < this.getSize(); i++)
            if(this.getItem(i) != null)
                this.removeItem(i);
    }

    public void setItem(int slot, ItemBuilder itemBuilder){
        this.setItem(slot, itemBuilder.build());
    }

    public void setItem(int slot, ItemStack itemstack) {
        this.getInventory().setItem(slot, itemstack);
    }

    public void setItem(int slot, GuiButton button){
        this.getButtons().put(slot, button);
        this.getInventory().setItem(slot, button.getItemStack());
    }

    public void setItem(int slot, ItemStack itemstack, Consumer<InventoryClickEvent> eventClick){
        GuiButton guiButton = new GuiButton(itemstack);
        guiButton.setClickEvent(eventClick);
        this.getButtons().put(slot, guiButton);
        this.getInventory().setItem(slot, itemstack);
    }

    public void setItem(int slot, ItemBuilder itemstack, Consumer<InventoryClickEvent> eventClick){
        this.setItem(slot, itemstack.build(), eventClick);
    }

    public void setItems(int[] slots, GuiButton button) {
        for (int slot : slots) {
            this.setItem(slot, button);
        }
    }

    /**
     * Pairs slots with list entries in order and stops at the end of either, or at the first null
     * entry: five slots and three buttons fill only the first three slots.
     */
    public void setItems(int[] slots, List<GuiButton> buttonsList) {
        int n = 0;
        for (int slot : slots) {
            if(n >= buttonsList.size()) break;
            GuiButton guiButton = buttonsList.get(n);
            if(guiButton == null) break;
            this.setItem(slot, guiButton);
            n++;
        }
    }

    public void setItems(int[] slots, ItemStack itemStack) {
        for (int slot : slots)
            this.setItem(slot, itemStack);
    }

    /**
     * Applies the button to every gui in GuiManager whose inventory name equals this one, so each
     * player viewing a gui with the same title sees the change.
     */
    public void globalSetItem(int slot, GuiButton button) {
        for (Map.Entry<UUID, Gui> entry : GuiManager.getGuis().entrySet()) {
            Gui gui = entry.getValue();
            if(gui.getInventoryName().equals(this.getInventoryName())) {
                gui.setItem(slot, button);
            }
        }
    }

    public void globalSetItem(int slot, ItemStack itemStack) {
        for (Map.Entry<UUID, Gui> entry : GuiManager.getGuis().entrySet()) {
            Gui gui = entry.getValue();
            if(gui.getInventoryName().equals(this.getInventoryName())) {
                gui.setItem(slot, itemStack);
            }
        }
    }

    /**
     * to is inclusive: from 9 to 17 fills the whole second row of nine slots.
     */
    public void setHorizontalLine(int from, int to, GuiButton button) {
        for (int slot = from; slot < to+1; slot++)
            this.setItem(slot, button);
    }

    public void setHorizontalLine(int from, int to, ItemStack item) {
        this.setHorizontalLine(from, to, new GuiButton(item));
    }

    public void setVerticalLine(int from, int to, GuiButton button){
        // Steps by 9 to stay in one column: from 0 to 45 fills the left column of a six-row gui.
        for (int slot = from; slot <= to; slot+=9)
            this.setItem(slot, button);
    }

    public void setVerticalLine(int from, int to, ItemStack item) {
        this.setVerticalLine(from, to, new GuiButton(item));
    }

    public void addItem(GuiButton item){
        // firstEmpty looks at the inventory contents, so a slot holding a plain item counts as
        // taken even though it has no button.
        int slot = this.getInventory().firstEmpty();
        // A full gui takes no more items
        if (slot != -1) this.setItem(slot, item);
    }

    public int[] getBorders(){
        // Inventories under three rows count as all border. Otherwise a slot is border when it is
        // in the top row, the left column (i % 9 == 0), the right column ((i - 8) % 9 == 0) or
        // above size - 9. For 54 slots this gives 0-9, 17, 18, 26, 27, 35, 36, 44 and 45-53, which
        // is 26 slots.
        return IntStream.range(0, this.getSize()).filter(i -> this.getSize() < 27 || i < 9 || i % 9 == 0 || (i - 8) % 9 == 0 || i > this.getSize() - 9).parallel().toArray();
    }

    public void removeItem(int slot){
        this.getButtons().remove(slot);
        this.getInventory().setItem(slot, null);
    }

    /**
     * The item stays visible, but no button remains for the slot.
     */
    public void removeAction(int slot){
        this.getButtons().remove(slot);
    }

    public void clear(){
        for(Integer i : this.getButtons().keySet())
            this.removeItem(i);
        for(Map.Entry<Integer, GuiButton> entry : this.getButtons().entrySet()) {
            this.getInventory().setItem(entry.getKey(), entry.getValue().getItemStack());
        }
    }

    public void refresh(){
        // Clearing first drops the buttons that the new setup no longer places.
        this.clear();
        this.setup();
    }

    /**
     * The arguments arrive as pitch then volume, while Bukkit's playSound takes volume before
     * pitch, hence the swapped order.
     */
    public void sound(Player player, Sound sound, float pitch, float volume){
        player.playSound(player.getLocation(), sound, volume, pitch);
    }
    public void sound(Player player, Sound sound){
        player.playSound(player.getLocation(), sound, 0.5f, 0.5f);
    }
    public void sound(Player player, Sound sound, float all){
        player.playSound(player.getLocation(), sound, all, all);
    }

    /**
     * Null for any slot without a registered button, even when the inventory shows an item there.
     */
    public GuiButton getItem(int slot) { return this.getButtons().get(slot); }

    /**
     *
     * @return Inventory size (Number of slots)
     */
    public int getSize(){
        return rows*9;
    }

    public void setCloseInventory(Consumer<InventoryCloseEvent> closeConsumer) {
        this.closeConsumer = closeConsumer;
    }
}
