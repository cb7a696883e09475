/*
 * Checks two ServerAPI statics. A console command must be recorded by the server as dispatched by
 * CONSOLE, and a world broadcast must reach only the players standing in that world.
 */
package fr.renrania.core.api.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.WithServer;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

class ServerAPITest extends WithServer {

    @Test
    void consoleCommandAndMessageToTheWorldsPlayers() {
        ServerAPI.ExecuteCommand("say hello");
        assertEquals(List.of(new StandInServer.DispatchedCommand("CONSOLE", "say hello")), server.getDispatchedCommands());

        StandInPlayer inArena = server.join("Alice");
        StandInPlayer elsewhere = server.join("Bob");
        // Alice moves to the spawn of a new "arena" world while Bob stays where he joined, so his
        // chat shows whether the broadcast is limited to one world.
        inArena.teleport(server.createWorld("arena").getSpawnLocation());
        ServerAPI.broadcastMessageInWorld("arena", "to the arena");
        assertTrue(inArena.getChatLines().contains("to the arena"));
        assertFalse(elsewhere.getChatLines().contains("to the arena"));
    }
}
