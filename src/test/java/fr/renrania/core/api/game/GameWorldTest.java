/*
 * Writes three slime template files and a gamemap.yml entry for sky_alpha before the server
 * starts, then checks GameWorld and GameSettings. Loading clones a template into a named world and
 * calls back once, a missing template only logs, an existing world is not loaded again, and
 * unloading sends players to the first world. Further tests cover the cached lookup of template
 * names by prefix and how GameSettings keeps locations, map and world through a JSON round trip.
 */
package fr.renrania.core.api.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.map.MapManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

class GameWorldTest {

    static StandInServer server;
    /**
     * Each template is a file named <world>.slime here; worldNamesByPrefix adds one more after the
     * server has started.
     */
    static final File SLIME = new File(TestServer.ROOT, "slime_worlds");

    @BeforeAll
    static void start() {
        server = TestServer.start(data -> {
            for (String world : List.of("sky_alpha", "sky_beta", "lobby")) {
                TestServer.write(new File(SLIME, world + ".slime"), world);
            }
            // Only sky_alpha gets map data: display name, author and one red spawn with yaw.
            TestServer.write(new File(data, "gamemap.yml"), "sky_alpha:\n  name: Alpha\n  author: Zed\n"
                    + "  spawn:\n    red: {x: 4.0, y: 65.0, z: -2.0, yaw: 90.0}\n");
        });
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    void loadClonesGeneratesThenCallsBackAndUnloadMovesPlayersOut() {
        StandInPlayer walker = server.join("Walker");
        TestGames.Simple game = new TestGames.Simple(TestGames.settings(4, 0, 0));
        game.getSettings().setWorldTemplate("sky_alpha");
        // walker joins before the load so that it receives the generation messages sent to the
        // game's players.
        game.joinGame(walker);
        AtomicInteger called = new AtomicInteger();

        // Loading is asynchronous: awaitAsync waits for the clone, then three ticks let the
        // main-thread step set the game's world and run the callback.
        GameWorld.load("sky_alpha-1", called::incrementAndGet, "Alpha", game);
        TestGames.Simple lost = new TestGames.Simple(TestGames.settings(4, 0, 0));
        lost.getSettings().setWorldTemplate("gone");
        // The template gone has no file, so this load only logs a failure and never calls back or
        // creates gone-1.
        GameWorld.load("gone-1", called::incrementAndGet, "Gone", lost);
        server.awaitAsync();
        server.tick(3);
        World world = server.getWorld("sky_alpha-1");
        assertSame(world, game.getSettings().getWorld());
        assertEquals(1, called.get(), "once, and never for the missing template");
        assertNull(server.getWorld("gone-1"));
        assertTrue(server.getLog().stream().anyMatch(l -> l.contains("Failed to load world gone")));
        assertTrue(walker.getChatLines().contains("§6[Test] §fGénération de la map §eAlpha §fen cours.."));
        assertTrue(walker.getChatLines().stream().anyMatch(l -> l.startsWith("§6[Test] §fLa map a été générée en")));

        // Loading a name that already exists as a world does nothing, so the counter stays at 1.
        GameWorld.load("sky_alpha-1", called::incrementAndGet, "Alpha", game);
        server.awaitAsync();
        server.tick(3);
        assertEquals(1, called.get(), "an existing world is left alone");

        // walker stands in the world when it unloads and must end up in the server's first world.
        walker.teleport(world.getSpawnLocation());
        GameWorld.unload(world, false);
        assertNull(server.getWorld("sky_alpha-1"));
        assertSame(server.getWorlds().get(0), walker.getWorld());
    }

    @Test
    void worldNamesByPrefix() {
        // Names are the .slime files without their extension, and lobby falls outside the prefix;
        // the random pick throws IllegalArgumentException when nothing matches.
        assertEquals(List.of("sky_alpha", "sky_beta"), GameWorld.getWorldListStartWith("sky_"));
        assertTrue(List.of("sky_alpha", "sky_beta").contains(GameWorld.getWorldRandomListStartWith("sky_")));
        assertThrows(IllegalArgumentException.class, () -> GameWorld.getWorldRandomListStartWith("none"));

        // A file added after the first lookup stays unseen until resetWorldsCache runs.
        TestServer.write(new File(SLIME, "sky_gamma.slime"), "g");
        assertEquals(2, GameWorld.getWorldListStartWith("sky_").size(), "cached");
        GameWorld.resetWorldsCache();
        assertEquals(3, GameWorld.getWorldListStartWith("sky_").size());
    }

    @Test
    void settingsLocationsTemplateAndJson() {
        GameSettings settings = TestGames.settings(8, 2, 4);
        Location one = new Location(null, 1, 64, 1), two = new Location(null, 2, 64, 2);
        // addLocations and addLocation append to one list under the key, giving 3; getLocation
        // returns the first entry.
        settings.addLocations("spawn", one, two);
        settings.addLocation("spawn", new Location(null, 3, 64, 3));
        assertSame(one, settings.getLocation("spawn"));
        assertEquals(3, settings.getLocations("spawn").size());
        assertTrue(settings.getLocations("spawn").contains(settings.getRandomLocation("spawn").orElseThrow()));

        settings.setWorldTemplate("sky_alpha");
        // setWorldTemplate looks the map up by name; an unknown name changes the template but
        // keeps the previous map.
        assertSame(MapManager.getMap("sky_alpha"), settings.getMap());
        settings.setWorldTemplate("unknown");
        assertEquals("unknown", settings.getWorldTemplate());
        assertSame(MapManager.getMap("sky_alpha"), settings.getMap(), "no map: the previous one stays");
        settings.setWorldTemplate("sky_alpha");

        // The copy keeps the map, the game size and the locations, and serializes back to exactly
        // the same JSON.
        String json = settings.toJson();
        GameSettings copy = GameSettings.fromJson(json);
        assertEquals(settings.getMap(), copy.getMap());
        assertEquals(8, copy.getGameSize().getMaxPlayer());
        assertEquals(2.0, copy.getLocations("spawn").get(1).getX());
        assertEquals(json, copy.toJson());
        assertTrue(settings.getRandomLocation("none").isEmpty());

        World world = server.getWorlds().get(0);
        // The settings' own world comes back null from JSON, while each location comes back bound
        // to the same World object, with yaw and pitch intact.
        settings.setWorld(world);
        settings.addLocation("spawn", new Location(world, 4, 70, 4, 90f, 10f));
        settings.setMaxY(120);
        GameSettings withWorld = GameSettings.fromJson(settings.toJson());
        assertNull(withWorld.getWorld());
        assertEquals(120, withWorld.getMaxY());
        assertEquals("sky_alpha", withWorld.getWorldTemplate());
        Location back = withWorld.getLocations("spawn").get(3);
        assertSame(world, back.getWorld());
        assertEquals(List.of(4.0, 70.0, 90f, 10f), List.of(back.getX(), back.getY(), back.getYaw(), back.getPitch()));
    }
}
