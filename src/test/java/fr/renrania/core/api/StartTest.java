/*
 * Runs the plugin through its lifecycle on a StandInServer: enable, a player join and quit, then
 * disable and enable again with a module reload. The tests share the static server and events list
 * and run in @Order order, so each one starts from the state the previous one left. Profile events
 * reach the events list through a listener added by listenToProfiles.
 */
package fr.renrania.core.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.event.onJoinOrQuit.PlayerProfileCreatedEvent;
import fr.renrania.core.api.player.action.PlayerProfileDeletedEvent;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

    static StandInServer server;
    static final List<Object> events = new ArrayList<>();

    @BeforeAll
    static void start() {
        server = TestServer.start();
        listenToProfiles();
    }

    /**
     * Kept apart from start because the third test calls it again once the plugin is enabled
     * again.
     */
    static void listenToProfiles() {
        CCoreAPI.registerBukkitEvent(new Listener() {
            @EventHandler
            void created(PlayerProfileCreatedEvent e) {
                events.add(e);
            }

            @EventHandler
            void deleted(PlayerProfileDeletedEvent e) {
                events.add(e);
            }
        });
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    @Order(1)
    void enableCreatesFilesAndConnectsTheParts() {
        assertTrue(TestServer.core().isEnabled());
        assertTrue(server.getErrors().isEmpty(), () -> "errors: " + server.getErrors());
        assertNotNull(CCoreAPI.getScheduler());
        for (String file : List.of("redis.yml", "prefix.yml", "modules/config.yml", "modules/utils.yml")) {
            assertTrue(new File(TestServer.DATA, file).exists(), file);
        }
        // BungeeServer registered its channel and the proxy answered its requests
        assertTrue(server.getMessenger().isOutgoingChannelRegistered(TestServer.core(), "BungeeCord"));
    }

    @Test
    @Order(2)
    void joinGivesAProfileAndQuitDropsIt() {
        // The profile is read with no tick in between, so the test expects join to create it at
        // once.
        StandInPlayer player = server.join("Alice");
        PlayerProfile profile = PlayerManager.get(player);
        assertNotNull(profile);
        assertNotNull(profile.getUser());
        // The created event goes through CCoreAPI.callEvent, which fires on the next tick, so one
        // tick passes before the test looks for it.
        server.tick(1);
        assertTrue(events.stream().anyMatch(e -> e instanceof PlayerProfileCreatedEvent c
                && c.getPlayerProfile() == profile));

        // The deleted event is fired straight through the plugin manager during quit, so it is
        // checked with no tick.
        server.quit(player);
        assertNull(PlayerManager.get(player.getUniqueId()));
        assertTrue(events.stream().anyMatch(e -> e instanceof PlayerProfileDeletedEvent d
                && d.getPlayerProfile() == profile));
    }

    @Test
    @Order(3)
    void disableUnregistersAndReloadRegistersAgain() {
        server.disablePlugin(TestServer.core());
        StandInPlayer bob = server.join("Bob");
        assertNull(PlayerManager.get(bob), "no listener after disable");
        server.quit(bob);

        server.enablePlugin(TestServer.core());
        // Reloading modules after enable must not add a second join listener, and the size check
        // below relies on that.
        ModulesRegisters.reload();
        listenToProfiles();
        // Emptied here so the count below holds only the events from Carol's join.
        events.clear();
        StandInPlayer carol = server.join("Carol");
        assertNotNull(PlayerManager.get(carol));
        server.tick(1);
        assertEquals(1, events.size(), "the join listener is registered once after reload");
        server.quit(carol);
        // Read from the players map by UUID to confirm that quit removed Carol's entry.
        assertFalse(PlayerManager.getPlayers().containsKey(carol.getUniqueId()));
    }
}
