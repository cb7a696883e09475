/*
 * Checks that both pageable menu kinds, one shared and one bound to a player, redraw the next or
 * previous page inside the inventory that is already open when the page buttons are clicked. Each
 * test fills a pagination with numbered stone buttons, opens the menu and hands it to turnPages,
 * which clicks the two fixed navigation slots and compares the display names in the list slots
 * with the expected range. Both menu subclasses route setup through layout, so they draw the same
 * way and differ only in how they are built and opened.
 */
package fr.renrania.core.api.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.inventory.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class PageableGuiTest extends WithServer {

    /**
     * Slots of the previous and next buttons; if either overlapped a list slot, layout would
     * replace a page item there and shown would return the navigation button's name.
     */
    static final int PREVIOUS = 48, NEXT = 50;
    /**
     * Indices appended by each button's click action; it is static and shared across tests, so
     * turnPages clears it before clicking.
     */
    static final List<Integer> clicked = new ArrayList<>();

    /** The caller's setup: the page's buttons in the list slots, then previous and next. */
    static void layout(Gui gui, Pagination.Page page, GuiButton previous, GuiButton next) {
        // Clearing first removes the old page's items: with 25 items, page 2 fills only 4 list
        // slots, and without the clear the other 17 would still show #4 to #20 from page 1.
        gui.clear();
        gui.setItems(GuiUtils.getListSlots(), page.getItems());
        gui.setItem(PREVIOUS, previous);
        gui.setItem(NEXT, next);
    }

    static class Shop extends PageableGui {
        Shop() {
            // The 21 sets the page size that turnPages checks for, with 21 names on page 1.
            super("Shop", 6, 21);
        }

        @Override
        public void setup() {
            layout(this, getPage(), previousPageButton(), nextPageButton());
        }
    }

    static class Own extends PlayerPageableGui {
        Own(Player player) {
            super("Own", 6, 21, player);
        }

        @Override
        public void setup() {
            layout(this, getPage(), previousPageButton(), nextPageButton());
        }
    }

    /**
     * Button i shows the name "#i" and records i in clicked, so both shown and clicked can be
     * checked against plain indices.
     */
    static List<GuiButton> buttons(int count) {
        return IntStream.range(0, count).mapToObj(i -> new GuiButton(
                new ItemBuilder(Material.STONE).setName("#" + i).build(), e -> clicked.add(i))).toList();
    }

    static List<String> names(int from, int to) {
        return IntStream.range(from, to).mapToObj(i -> "#" + i).toList();
    }

    /**
     * Reads the display names of all list slots in slot order, skipping empty slots, so a partly
     * filled last page yields a shorter list.
     */
    static List<String> shown(Gui gui) {
        return IntStream.of(GuiUtils.getListSlots()).mapToObj(gui.getInventory()::getItem)
                .filter(Objects::nonNull).map(item -> item.getItemMeta().getDisplayName()).toList();
    }

    /** Two pages of 21: previous on page 1 and next on page 2 do nothing; otherwise setup lays out the new page. */
    static void turnPages(StandInPlayer player, Gui gui, Supplier<Pagination.Page> page, int count) {
        clicked.clear();
        // The menu must already be the player's open top inventory, so every page turn below is
        // checked on that same inventory rather than on a reopened one.
        assertSame(gui.getInventory(), player.getOpenInventory().getTopInventory());
        assertEquals(names(0, 21), shown(gui));
        player.click(PREVIOUS);
        assertEquals(1, page.get().getNumber());
        assertEquals(names(0, 21), shown(gui));

        player.click(NEXT);
        assertEquals(2, page.get().getNumber());
        assertEquals(names(21, count), shown(gui));
        player.click(NEXT);
        assertEquals(2, page.get().getNumber());
        assertEquals(names(21, count), shown(gui));
        // The second list slot on page 2 holds button 21 + 1 = 22, so the click must run that
        // button's action and no other.
        player.click(GuiUtils.getListSlots()[1]);
        assertEquals(List.of(22), clicked);

        player.click(PREVIOUS);
        assertEquals(1, page.get().getNumber());
        assertEquals(names(0, 21), shown(gui));
    }

    @Test
    void pageableGuiTurnsPagesInPlace() {
        StandInPlayer alice = server.join("Alice");
        Shop shop = new Shop();
        // 25 buttons give a full page of 21 and a second page of 4.
        shop.getPagination().setItems(buttons(25));
        GuiManager.open(alice, shop);
        turnPages(alice, shop, shop::getPage, 25);
    }

    @Test
    void playerPageableGuiTurnsPagesInPlace() {
        StandInPlayer bob = server.join("Bob");
        Own own = new Own(bob);
        // 42 buttons fill two full pages of 21, so page 2 shows #21 to #41.
        own.getPagination().setItems(buttons(42));
        // The player-bound menu is opened without a player argument; the next assertion checks
        // that GuiManager registers it under its own player.
        GuiManager.open(own);
        assertSame(own, GuiManager.getPlayerGui(bob).orElseThrow());
        turnPages(bob, own, own::getPage, 42);
    }
}
