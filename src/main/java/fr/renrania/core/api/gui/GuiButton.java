package fr.renrania.core.api.gui;

import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * An item shown in a gui and what a click on it does.
 */
@Getter
public class GuiButton {

    private final ItemStack itemStack;
    /**
     * A button built without a consumer does nothing when clicked.
     */
    @Setter
    private Consumer<InventoryClickEvent> clickEvent;

    public GuiButton(ItemStack itemStack) {
        this(itemStack, event -> {});
    }

    public GuiButton(ItemStack itemStack, Consumer<InventoryClickEvent> clickEvent) {
        this.itemStack = itemStack;
        this.clickEvent = clickEvent;
    }
}
