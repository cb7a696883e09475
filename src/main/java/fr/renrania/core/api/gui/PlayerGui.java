/*
 * Ties a chest GUI to one player, so subclasses can close it, open another Gui through GuiManager,
 * play sounds at the player's location, build back buttons and send messages without fetching the
 * player each time.
 */
package fr.renrania.core.api.gui;

import fr.renrania.core.api.inventory.ItemBuilder;

import java.util.function.Consumer;

import lombok.Getter;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

@Getter
public class PlayerGui extends Gui {

    private final Player player;

    public PlayerGui(String inventoryName, int rows, Player player) {
        super(inventoryName, rows);
        this.player = player;
    }

    public void close() {
        this.getPlayer().closeInventory();
    }

    public void open(Gui gui) {
        GuiManager.open(this.player, gui);
    }

    /**
     * Arguments reach playSound as volume then pitch, so the second parameter here sets the pitch
     * and the third sets the volume.
     */
    public void sound(Sound sound, float pitch, float volume) {
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    /**
     * Volume and pitch both default to 0.5.
     */
    public void sound(Sound sound) {
        player.playSound(player.getLocation(), sound, 0.5f, 0.5f);
    }

    public void sound(Sound sound, float all) {
        player.playSound(player.getLocation(), sound, all, all);
    }

    /**
     * Does nothing here; the pageable subclass calls setup again after each page change, so an
     * override is where a page gets redrawn.
     */
    @Override
    public void setup() { }

    /**
     * Builds an arrow item with the given name; the caller's consumer decides what a click on it
     * does.
     */
    public GuiButton getBackButton(String itemName, Consumer<InventoryClickEvent> eventConsumer) {
        return new GuiButton(new ItemBuilder(Material.ARROW).setName(itemName).build(), eventConsumer);
    }

    public GuiButton getBackButton(Consumer<InventoryClickEvent> eventConsumer) {
        return this.getBackButton("§cBack", eventConsumer);
    }

    public void sendMessage(String message) {
        this.getPlayer().sendMessage(message);
    }

    public void sendMessage(BaseComponent baseComponent) {
        this.getPlayer().sendMessage(baseComponent);
    }

    public void sendMessage(BaseComponent... baseComponents) {
        this.getPlayer().sendMessage(baseComponents);
    }

    public void sendMessage(String... message) {
        this.getPlayer().sendMessage(message);
    }

}
