/*
 * Extends Gui with a Pagination sized by maxItems and a current page that starts at page 1. The
 * next and previous buttons move the current page only when Pagination reports a neighbour, then
 * rerun setup so the subclass redraws from the new page.
 */
package fr.renrania.core.api.gui;

import fr.renrania.core.api.inventory.ItemBuilder;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;

public abstract class PageableGui extends Gui {
    @Getter private final int maxItems;
    @Getter private final Pagination pagination;
    @Getter @Setter
    private Pagination.Page page;

    protected PageableGui(String inventoryName, int rows, int maxItems) {
        super(inventoryName, rows);
        this.maxItems = maxItems;
        this.pagination = new Pagination(this.getMaxItems());
        this.page = pagination.getPage(1);
    }

    public GuiButton nextPageButton(){
        return new GuiButton(
                new ItemBuilder(Material.CARPET).setDurability(14).setName("§aNext Page ->").build(),
                event -> {
                    if(this.getPagination().hasNext(this.getPage())) {
                        this.setPage(this.getPagination().getNext(this.getPage()));
                        // setup is called directly, not refresh, so the buttons map is not
                        // cleared, and setup has to overwrite every slot the previous page used.
                        this.setup();
                    }
                });
    }
    public GuiButton previousPageButton(){
        return new GuiButton(
                new ItemBuilder(Material.CARPET).setDurability(5).setName("§c<- Previous page").build(),
                event -> {
                    if(this.getPagination().hasPrevious(this.getPage())) {
                        this.setPage(this.getPagination().getPrevious(this.getPage()));
                        this.setup();
                    }
                });
    }

}
