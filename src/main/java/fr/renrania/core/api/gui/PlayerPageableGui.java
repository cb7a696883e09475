/*
 * Adds page navigation to a player GUI: a Pagination sized by maxItems tracks the current page,
 * which starts at page 1. The next and previous buttons move that page and then call setup again,
 * so the subclass redraws the inventory for the new page.
 */
package fr.renrania.core.api.gui;

import fr.renrania.core.api.inventory.ItemBuilder;

import lombok.Getter;
import lombok.Setter;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@Getter
public abstract class PlayerPageableGui extends PlayerGui {

    /**
     * Shadows the parent's player field; both hold the same player, and the generated getPlayer
     * reads this one.
     */
    private final Player player;
    private final int maxItems;
    private final Pagination pagination;
    @Setter private Pagination.Page page;

    public PlayerPageableGui(String inventoryName, int rows, int maxItems, Player player) {
        super(inventoryName, rows, player);
        this.maxItems = maxItems;
        // maxItems has to be assigned first, or the Pagination would be built with 0.
        this.pagination = new Pagination(this.getMaxItems());
        this.page = this.pagination.getPage(1);
        this.player = player;
    }

    public GuiButton nextPageButton() {
        return new GuiButton(
                new ItemBuilder(Material.CARPET)
                        .setDurability(14)
                        .setName("§aNext Page ->")
                .build(),
                event -> {
                    // On the last page the click does nothing; otherwise the page advances and
                    // setup redraws it.
                    if (this.getPagination().hasNext(this.getPage())) {
                        this.setPage(this.getPagination().getNext(this.getPage()));
                        this.setup();
                    }
                }
        );
    }

    public GuiButton previousPageButton() {
        return new GuiButton(new ItemBuilder(Material.CARPET)
                .setDurability(5)
                .setName("§c<- Previous page")
                .build(),
                event -> {
                    // Mirrors the next button: on the first page a click does nothing.
                    if (this.getPagination().hasPrevious(this.getPage())) {
                        this.setPage(this.getPagination().getPrevious(this.getPage()));
                        this.setup();
                    }
                }
        );
    }

    /**
     * Behaves like the parent's method but goes through this class's getPlayer.
     */
    @Override
    public void sendMessage(String message) {
        this.getPlayer().sendMessage(message);
    }

    @Override
    public void sendMessage(BaseComponent baseComponent) {
        this.getPlayer().sendMessage(baseComponent);
    }

    @Override
    public void sendMessage(BaseComponent... baseComponents) {
        this.getPlayer().sendMessage(baseComponents);
    }

    @Override
    public void sendMessage(String... message) {
        this.getPlayer().sendMessage(message);
    }

}
