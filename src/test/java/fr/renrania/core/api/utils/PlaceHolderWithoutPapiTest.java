/*
 * Runs the core on a server where PlaceholderAPI was disabled before the core was enabled. It
 * checks that text passes through unchanged and that no placeholder is reported.
 */
package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.ModulesRegisters;
import fr.renrania.core.api.TestServer;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

/** Core on a server where PlaceholderAPI is not enabled. */
class PlaceHolderWithoutPapiTest {

    static StandInServer server;

    @BeforeAll
    static void start() {
        // The server starts without the core so that the order of the next two steps can be set.
        server = TestServer.startWithoutCore();
        server.disablePlugin(server.getPluginManager().getPlugin("PlaceholderAPI"));
        // The core is enabled only after PlaceholderAPI is off, so it starts without it, using
        // ModulesRegisters as its plugin class.
        server.enablePlugin("Core", "1.0.0", ModulesRegisters.class);
    }

    @AfterAll
    static void stop() { server.shutdown(); }

    @Test
    void textIsLeftAsWritten() {
        StandInPlayer alice = server.join("Alice");
        assertTrue(TestServer.core().isEnabled());
        assertEquals("Hi %player_name%", PlaceHolderUils.setPlaceholders(alice, "Hi %player_name%"));
        assertFalse(PlaceHolderUils.containsPlaceholders("Hi %player_name%"));
    }
}
