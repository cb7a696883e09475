/*
 * Checks that map definitions are read from gamemap.yml at server start and can be looked up by id
 * or by world name prefix. The start hook writes a slime world file for each playable map and a
 * gamemap.yml listing three maps, of which sky_lost has no world file; the tests then read the
 * loaded maps through MapManager's static lookups. Both tests share the one server started for the
 * class.
 */
package fr.renrania.core.api.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInServer;

class MapManagerTest {

    static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(data -> {
            for (String world : new String[] {"rush_one", "rush_two"}) {
                // Only rush_one and rush_two get a world file; sky_lost is left without one so the
                // not-working path can be checked below.
                TestServer.write(new File(TestServer.ROOT, "slime_worlds/" + world + ".slime"), world);
            }
            // rush_one sets every field, rush_two only one spawn and sky_lost only a name, so each
            // map covers a different amount of data.
            TestServer.write(new File(data, "gamemap.yml"), """
                    rush_one:
                      name: Canyon
                      author: Zed
                      description: Deep
                      teams: 2
                      lobbyspawn: {x: 1.5, y: 70.0, z: -2.5, yaw: 90.0, pitch: 10.0}
                      spawn:
                        red: {x: 10.0, y: 65.0, z: 0.0, yaw: 180.0, pitch: 5.0}
                        blue: {x: -10.0, y: 65.0, z: 0.0}
                    rush_two:
                      spawn:
                        red: {x: 1.0, y: 2.0, z: 3.0}
                    sky_lost:
                      name: Lost
                    """);
        });
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    void mapsFromGamemapYml() {
        Map one = MapManager.getMap("rush_one");
        assertEquals("Canyon", one.getDisplayName());
        assertEquals(new MapLocation(10.0, 65.0, 0.0, 180f, 5f), one.getSpawn("red"));
        // A spawn without yaw and pitch reads them as 0.
        assertEquals(new MapLocation(-10.0, 65.0, 0.0, 0f, 0f), one.getSpawn("blue"));
        assertEquals(2, one.getSpawns().size());
        // The center location is taken from lobbyspawn.
        assertEquals(new MapLocation(1.5, 70.0, -2.5, 90f, 10f), one.getCenterLocation());
        assertEquals("Zed", one.getAuthor());
        assertEquals("Deep", one.getDescription());
        // Metadata holds only author, description and teams; name, lobbyspawn and spawn are not
        // part of it.
        assertEquals(Set.of("author", "description", "teams"), one.getMetaDatas().keySet());

        Map two = MapManager.getMap("rush_two");
        // Without a name the display name falls back to the map id, and without lobbyspawn the
        // center stays null.
        assertEquals("rush_two", two.getDisplayName());
        assertNull(two.getCenterLocation());
        // A map whose world file is absent is still registered, with its name marked as not
        // working and a log line naming it, yet nothing is reported as an error.
        assertEquals("Lost (Not Working)", MapManager.getMap("sky_lost").getDisplayName());
        assertTrue(server.getLog().stream().anyMatch(l -> l.contains("'sky_lost'")));
        assertTrue(server.getErrors().isEmpty(), () -> "errors: " + server.getErrors());
    }

    @Test
    void prefixListsAndRandomByPrefix() {
        assertEquals(Set.of("rush_one", "rush_two"),
                MapManager.getMapsListByPrefix("rush_").stream().map(Map::getId).collect(Collectors.toSet()));
        assertEquals("sky_lost", MapManager.getRandomMapByWorldPrefix("sky").getId());
        assertTrue(MapManager.getRandomMapByWorldPrefix("rush_").getId().startsWith("rush_"));
        // Prefix matching is case-sensitive, so "Rush" matches neither rush map.
        assertTrue(MapManager.getMapsListByPrefix("Rush").isEmpty(), "case-sensitive");
        // A prefix that matches no map throws IllegalArgumentException rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> MapManager.getRandomMapByWorldPrefix("none"));
    }
}
