/*
 * Checks that CCoreAPI.callEvent fires an event on a later tick rather than at once, and that a
 * listener stops receiving events after unregisterBukkitEvent. The listener records each event's
 * new slot in the shared received list.
 */
package fr.renrania.core.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInServer;

class CCoreAPITest {

    static StandInServer server;
    static final List<Integer> received = new ArrayList<>();
    static final Listener listener = new Listener() {
        @EventHandler
        void on(PlayerItemHeldEvent event) {
            received.add(event.getNewSlot());
        }
    };

    @BeforeAll
    static void start() {
        // Sent before the server starts, with slot 9, so that its arrival would show up in
        // received.
        CCoreAPI.callEvent(new PlayerItemHeldEvent(null, 0, 9));
        server = TestServer.start();
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    void callEventOnTheNextTickAndListenersRegisteredThenUnregistered() {
        CCoreAPI.registerBukkitEvent(listener);
        CCoreAPI.callEvent(new PlayerItemHeldEvent(null, 0, 1));
        assertTrue(received.isEmpty(), "not fired before the next tick");
        server.tick(1);
        assertEquals(List.of(1), received, "fired once, and the event sent before init was dropped");

        CCoreAPI.unregisterBukkitEvent(listener);
        CCoreAPI.callEvent(new PlayerItemHeldEvent(null, 0, 2));
        // Two ticks leave time for the deferred event to fire, so a list that is still unchanged
        // shows the unregister worked.
        server.tick(2);
        assertEquals(List.of(1), received);
    }
}
