/*
 * Checks the spawn lifecycle in a fixed order, since SpawnAPI keeps its spawnpoint in a static
 * field that carries over between tests: first with no spawn configured, then after saving and
 * reloading one, then with broken files that must leave the loaded spawn untouched. One server and
 * one player serve all three tests, and logged searches the server log for SEVERE lines to confirm
 * which failure was reported.
 */
package fr.renrania.core.api.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpawnAPITest {

    static StandInServer server;
    static StandInPlayer player;
    /**
     * spawn.yml in the data folder; the third test overwrites it directly to feed loadSpawn bad
     * content.
     */
    static final File FILE = new File(TestServer.DATA, "spawn.yml");

    @BeforeAll
    static void start() {
        server = TestServer.start();
        player = server.join("Alice");
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    static boolean logged(String text) {
        return server.getLog().stream().anyMatch(line -> line.contains("SEVERE") && line.contains(text));
    }

    @Test
    @Order(1)
    void noSpawnConfigured() {
        assertTrue(FILE.exists(), "the start created an empty spawn.yml");
        assertTrue(logged("Aucun spawn"));
        // With no spawn, isInSpawn is false and teleportToSpawn leaves the player in place, only
        // messaging them.
        assertFalse(SpawnAPI.isInSpawn(player));
        Location before = player.getLocation();
        SpawnAPI.teleportToSpawn(player);
        assertEquals(before, player.getLocation());
        assertTrue(player.getChatLines().get(player.getChatLines().size() - 1).contains("Aucun spawn"));
    }

    @Test
    @Order(2)
    void savedThenLoadedTeleportsAndTellsWhoIsInSpawn() {
        World arena = server.createWorld("arena");
        Location spawn = new Location(arena, 10.5, 70, -3, 90f, 15f);
        SpawnAPI.saveSpawn(spawn);
        // Clearing the field first proves loadSpawn reads the saved file instead of keeping the
        // value saveSpawn left.
        SpawnAPI.spawnpoint = null;
        SpawnAPI.loadSpawn();
        assertEquals(spawn, SpawnAPI.spawnpoint);

        SpawnAPI.teleportToSpawn(player);
        assertEquals(spawn, player.getLocation());
        assertTrue(SpawnAPI.isInSpawn(player));
        // 9.9 blocks along x is still inside, while 10 blocks along z below is outside, so the
        // radius boundary lies between the two.
        player.teleport(spawn.clone().add(9.9, 0, 0));
        assertTrue(SpawnAPI.isInSpawn(player));
        // Clears received messages so the next check sees only what verifyRadiusOfPlayer sends.
        player.clearReceived();
        SpawnAPI.verifyRadiusOfPlayer(player);
        assertTrue(player.getChatLines().isEmpty(), "a player in the spawn is not told");
        player.teleport(spawn.clone().add(0, 0, 10));
        assertFalse(SpawnAPI.isInSpawn(player), "10 blocks away is out of the spawn");
        SpawnAPI.verifyRadiusOfPlayer(player);
        assertTrue(player.getChatLines().get(0).endsWith("Le joueur n'est pas dans un radius du spawn."));
        // The default world's spawn counts as outside, being in a different world from arena.
        player.teleport(server.getWorld("world").getSpawnLocation());
        assertFalse(SpawnAPI.isInSpawn(player), "another world");
    }

    @Test
    @Order(3)
    void unknownWorldOrIncompleteFileKeepsTheSpawn() {
        Location kept = SpawnAPI.spawnpoint;
        // A world the server does not have is rejected with a SEVERE log, and the earlier spawn
        // object stays the same instance.
        TestServer.write(FILE, "spawn:\n  world: nowhere\n  x: 1\n  y: 2\n  z: 3\n  yaw: 0\n  pitch: 0\n");
        SpawnAPI.loadSpawn();
        assertTrue(logged("monde spécifié pour le spawn est invalide"));
        assertSame(kept, SpawnAPI.spawnpoint);

        // Missing yaw and pitch make the file incomplete, which also leaves the spawn unchanged.
        TestServer.write(FILE, "spawn:\n  world: world\n  x: 1\n  y: 2\n  z: 3\n");
        SpawnAPI.loadSpawn();
        assertTrue(logged("incomplet"));
        assertSame(kept, SpawnAPI.spawnpoint);
    }
}
