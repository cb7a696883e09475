/*
 * Tests Gui, GuiManager and PlayerGui on a live server. Opening registers a gui before its setup
 * and shows its inventory afterwards. Clicks in the top inventory run buttons while item moves are
 * cancelled, drags are cancelled, and closing calls onEnd and unregisters. Further tests cover
 * global guis shared by several viewers, globalSetItem reaching guis with the same name, the
 * border, line and fill helpers, and PlayerGui's back button and sound helpers.
 */
package fr.renrania.core.api.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.inventory.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class GuiTest extends WithServer {

    /** The caller's part: a gui laid out by a lambda, counting onEnd and what onClick saw. */
    static class TestGui extends Gui {
        /**
         * Runs inside setup, so the items it places exist before the inventory is shown.
         */
        final Consumer<TestGui> layout;
        /**
         * Cancelled flag as onClick saw it, one per click in order, showing whether the gui had
         * already cancelled the event.
         */
        final List<Boolean> cancelledSeen = new ArrayList<>();
        StandInPlayer watched;
        boolean registeredAndHiddenInSetup;
        int ends;

        TestGui(String name, int rows, Consumer<TestGui> layout) {
            super(name, rows);
            this.layout = layout;
        }

        @Override
        public void setup() {
            // Taken at setup time: true only if the gui is already registered for the watched
            // player while another top inventory is still showing.
            registeredAndHiddenInSetup = watched != null && GuiManager.getPlayerGui(watched).orElse(null) == this
                    && watched.getOpenInventory().getTopInventory() != getInventory();
            layout.accept(this);
        }

        @Override
        public void onClick(InventoryClickEvent e) {
            cancelledSeen.add(e.isCancelled());
        }

        @Override
        public void onEnd() {
            ends++;
        }
    }

    static ItemStack item(Material material) {
        return new ItemBuilder(material).setName("x").build();
    }

    @Test
    void openClickCloseAndDrag() {
        StandInPlayer alice = server.join("Alice");
        List<Integer> clicks = new ArrayList<>();
        // One button at slot 9, the first slot of the second of three rows.
        TestGui gui = new TestGui("Menu", 3, g -> g.setItem(9, item(Material.STONE), e -> clicks.add(e.getSlot())));
        gui.watched = alice;
        GuiManager.open(alice, gui);
        assertTrue(gui.registeredAndHiddenInSetup, "registered before setup, shown after it");
        assertSame(gui.getInventory(), alice.getOpenInventory().getTopInventory());
        assertSame(gui, GuiManager.getPlayerGui(alice).orElseThrow());

        // the player's own slot 9 sits at raw slot 27, under the gui's 27 slots
        alice.getInventory().setItem(9, new ItemStack(Material.DIRT));
        // A plain left click is PICKUP_ALL: the button runs, the event is cancelled and the cursor
        // stays empty.
        InventoryClickEvent left = alice.click(9);
        assertEquals(List.of(9), clicks);
        assertTrue(left.isCancelled(), "PICKUP_ALL is cancelled");
        assertNull(alice.getItemOnCursor());
        assertFalse(alice.click(9, ClickType.RIGHT).isCancelled(), "PICKUP_HALF goes through");
        assertEquals(List.of(9, 9), clicks);

        // Raw slots from 27 up belong to the player's inventory; each of these actions is
        // cancelled and no button runs.
        assertTrue(alice.click(27).isCancelled());
        assertTrue(alice.click(27, ClickType.SHIFT_RIGHT, InventoryAction.PICKUP_HALF).isCancelled());
        assertTrue(alice.click(27, ClickType.RIGHT, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
        assertTrue(alice.click(27, ClickType.SHIFT_LEFT).isCancelled());
        assertEquals(List.of(9, 9), clicks, "a click in the player's inventory runs no button");
        assertEquals(Material.DIRT, alice.getInventory().getItem(9).getType());
        // Six clicks in order: left (cancelled), right (not cancelled), then the four
        // player-inventory clicks.
        assertEquals(List.of(true, false, true, true, true, true), gui.cancelledSeen);

        // A drag touching a gui slot (0) and a player slot (28) is cancelled as a whole, so slot 0
        // stays empty.
        assertTrue(alice.drag(Map.of(0, new ItemStack(Material.DIRT), 28, new ItemStack(Material.DIRT))).isCancelled());
        assertNull(gui.getInventory().getItem(0));

        alice.closeInventory();
        assertEquals(1, gui.ends);
        assertTrue(GuiManager.getPlayerGui(alice).isEmpty());
    }

    @Test
    void globalGuisAreSharedAndGlobalSetItemReachesSameNamedGuis() {
        StandInPlayer bob = server.join("Bob"), carol = server.join("Carol"), dave = server.join("Dave");
        TestGui shared = new TestGui("Shop", 1, g -> { });
        TestGui sameName = new TestGui("Shop", 1, g -> { });
        // openGlobal registers the shared gui once however many players open it; dave's gui is a
        // separate instance with the same name.
        GuiManager.openGlobal(bob, shared);
        GuiManager.openGlobal(carol, shared);
        GuiManager.open(dave, sameName);
        assertEquals(1, GuiManager.getGlobalGuis().stream().filter(g -> g == shared).count());
        assertSame(shared.getInventory(), carol.getOpenInventory().getTopInventory());
        assertSame(shared, GuiManager.getPlayerGui(bob).orElseThrow());

        List<Object> clicks = new ArrayList<>();
        // globalSetItem also writes to the other gui named Shop, and each viewer's click reaches
        // the button with the clicker passed in.
        shared.globalSetItem(4, new GuiButton(item(Material.STONE), e -> clicks.add(e.getWhoClicked())));
        assertEquals(Material.STONE, sameName.getInventory().getItem(4).getType());
        carol.click(4);
        bob.click(4);
        assertEquals(List.of(carol, bob), clicks);

        // Closing unregisters only the player who closed.
        bob.closeInventory();
        assertTrue(GuiManager.getPlayerGui(bob).isEmpty());
        assertSame(shared, GuiManager.getPlayerGui(carol).orElseThrow());
    }

    @Test
    void bordersLinesFillAndRemove() {
        TestGui gui = new TestGui("Lines", 3, g -> { });
        // Borders of a 3-row gui are rows 0 and 2 plus columns 0 and 8; with 2 rows every slot
        // from 0 to 17 is a border.
        int[] expected = IntStream.range(0, 27).filter(i -> i / 9 == 0 || i / 9 == 2 || i % 9 == 0 || i % 9 == 8).toArray();
        assertEquals(IntStream.of(expected).boxed().toList(), IntStream.of(gui.getBorders()).boxed().toList());
        assertEquals(IntStream.range(0, 18).boxed().toList(), IntStream.of(new TestGui("Two", 2, g -> { }).getBorders()).boxed().toList());

        GuiButton pane = new GuiButton(item(Material.STAINED_GLASS_PANE));
        // A horizontal line from 0 to 8 covers slots 0 to 8; a vertical one from 1 to 19 steps by
        // 9 through 1, 10 and 19.
        gui.setHorizontalLine(0, 8, pane);
        gui.setVerticalLine(1, 19, pane);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 19), gui.getButtons().keySet().stream().sorted().toList());

        // removeItem empties only the inventory slot, so slot 3 keeps its pane.
        gui.removeItem(4);
        assertNull(gui.getInventory().getItem(4));
        assertEquals(Material.STAINED_GLASS_PANE, gui.getInventory().getItem(3).getType(), "only the slot is emptied");

        GuiButton filler = new GuiButton(item(Material.DIRT));
        // The fill skips slots that hold buttons, and with minimumSlot 9 it starts at 9; slot 4,
        // emptied above, stays null until the unbounded fill.
        gui.fillAllInventory(filler, 9);
        assertSame(pane, gui.getItem(10), "buttons stay");
        assertSame(filler, gui.getItem(11));
        assertNull(gui.getItem(4), "before minimumSlot");
        gui.fillAllInventory(filler);
        assertSame(filler, gui.getItem(4));
        assertSame(pane, gui.getItem(0));

        TestGui big = new TestGui("Big", 6, g -> { });
        // getMainBorders puts blue glass in the two end slots on each side of the top and bottom
        // rows, 0, 1, 7, 8 and 45, 46, 52, 53, leaving every other slot empty.
        GuiUtils.getMainBorders(big);
        for (int i = 0; i < 54; i++) {
            ItemStack at = big.getInventory().getItem(i);
            boolean corner = (i / 9 == 0 || i / 9 == 5) && (i % 9 < 2 || i % 9 > 6);
            assertEquals(corner, at != null, "slot " + i);
            if (corner) assertEquals(DyeColor.BLUE.getWoolData(), at.getDurability());
        }
    }

    @Test
    void playerGuiBackButtonAndSounds() {
        StandInPlayer erin = server.join("Erin");
        PlayerGui parent = new PlayerGui("Parent", 1, erin);
        // The child's back button opens parent, and erin stays registered to a gui although the
        // child's inventory closes.
        PlayerGui child = new PlayerGui("Child", 1, erin) {
            @Override
            public void setup() {
                setItem(0, getBackButton(e -> open(parent)));
            }
        };
        GuiManager.open(child);
        assertEquals("§cBack", child.getInventory().getItem(0).getItemMeta().getDisplayName());
        assertEquals(Material.ARROW, child.getInventory().getItem(0).getType());
        erin.click(0);
        assertSame(parent, GuiManager.getPlayerGui(erin).orElseThrow(), "stays registered when the child closes");
        assertSame(parent.getInventory(), erin.getOpenInventory().getTopInventory());

        erin.clearReceived();
        // sound(s) plays at volume 0.5 and pitch 0.5; one float sets both; with two floats the
        // first is the pitch and the second the volume.
        parent.sound(Sound.CLICK);
        parent.sound(Sound.LEVEL_UP, 0.8f);
        parent.sound(Sound.NOTE_PLING, 2.0f, 0.3f);
        List<StandInPlayer.SoundPlayed> sounds = erin.getSounds();
        assertEquals(List.of(Sound.CLICK, Sound.LEVEL_UP, Sound.NOTE_PLING), sounds.stream().map(StandInPlayer.SoundPlayed::sound).toList());
        assertEquals(List.of(0.5f, 0.8f, 0.3f), sounds.stream().map(StandInPlayer.SoundPlayed::volume).toList());
        assertEquals(List.of(0.5f, 0.8f, 2.0f), sounds.stream().map(StandInPlayer.SoundPlayed::pitch).toList());
    }
}
