/*
 * Checks region viewers. A region loaded from region.yml carries a hologram and an NPC, which are
 * spawned by packets for a player who enters its radius and destroyed for one who leaves or quits.
 * Two RegionManager classes are used: the one in fr.renrania.core.api.manager and the one in this
 * package. The tests share one server started with three module files and run in a fixed order,
 * because the last one restarts the core.
 */
package fr.renrania.core.api.utils.location;

import static org.junit.jupiter.api.Assertions.*;

import com.github.retrooper.packetevents.wrapper.play.server.*;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.TimerPause;
import fr.renrania.core.api.player.profile.*;
import fr.renrania.core.api.visual.hologram.*;
import fr.renrania.core.api.visual.npc.*;

import java.io.File;
import java.util.*;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;

import standin.packets.*;
import standin.server.*;

/**
 * Order matters: the tests share server state, and test 4 disables and re-enables the core.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RegionTest {

    /**
     * One region, "spawn", centred at (0.5, 64, 0.5) with rayon 10. Test 4 swaps rayonLoopDuration
     * 1 for 0.
     */
    static final String REGIONS = "rayonLoopDuration: 1\nlist:\n  spawn: {name: spawn, world: world, x: 0.5, y: 64, z: 0.5, rayon: 10}\n";
    static StandInServer server;
    static World world;

    @BeforeAll
    static void start() {
        // The module files are written before the core starts, so it loads them.
        server = TestServer.start(data -> {
            TestServer.write(new File(data, "modules/region.yml"), REGIONS);
            // The hologram "board" and the NPC "Guide" name the region "spawn", which is how they
            // are attached to it.
            TestServer.write(new File(data, "modules/hologram.yml"), "rayonLoopDurationTickVisible: 0\nlist:\n"
                    + "  board: {name: board, region: spawn, holograms: [Welcome], world: world, x: 2, y: 66, z: 0.5}\n");
            TestServer.write(new File(data, "modules/npc.yml"), "rayonLoopDurationTickVisible: 0\nlist:\n  guide: {name: Guide,"
                    + " region: spawn, holograms: [], world: world, textures: t, signature: s, x: 3, y: 64, z: 0.5, yaw: 0, pitch: 0}\n");
        });
        world = server.getWorld("world");
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    /**
     * Runs one tick, then waits for the asynchronous work it started, so viewer sets and packets
     * are settled before asserting.
     */
    static void step() {
        server.tick(1);
        server.awaitAsync();
    }

    /**
     * Entity ids from the spawn or destroy packets the player received. For destroys only the
     * first id of each packet is taken, so one entity per packet is expected.
     */
    static List<Integer> ids(Player player, boolean spawned) {
        StandInChannel channel = StandInPacketEvents.channel(player);
        return spawned ? channel.getDelivered(WrapperPlayServerSpawnEntity.class).stream().map(s -> s.getEntityId()).toList()
                : channel.getDelivered(WrapperPlayServerDestroyEntities.class).stream().map(d -> d.getEntityIds()[0]).toList();
    }

    @Test
    @Order(1)
    void regionFromConfigShowsItsHologramsAndNpcsToWhoComesInAndHidesThemFromWhoLeaves() {
        Region region = fr.renrania.core.api.manager.RegionManager.ifRegionExist("spawn").orElseThrow();
        HologramBuilder hologram = HologramManager.ifHologramExist("board").orElseThrow();
        NPCBuilder npc = NPCManager.ifNpcExist("Guide").orElseThrow();
        // The hologram's first line and the NPC, in the order their spawns and destroys are
        // expected.
        List<Integer> shown = List.of(hologram.getLine(0).getEntityId(), npc.getEntityId());

        StandInPlayer alice = server.join("Alice"), bob = server.join("Bob");
        // Alice joins inside the radius, so after one step she is a viewer of the region, the
        // hologram and the NPC.
        step();
        PlayerProfile profile = PlayerManager.get(alice);
        List<Set<PlayerProfile>> viewers = List.of(region.getViewers(), hologram.getViewers(), npc.getViewers());
        assertTrue(viewers.stream().allMatch(v -> v.contains(profile)));
        assertTrue(ids(alice, true).containsAll(shown));
        // x = 40 is 39.5 blocks from the centre, past rayon 10, so the next step drops her and
        // destroys both entities.
        alice.teleport(new Location(world, 40, 64, 0.5));
        step();
        assertTrue(viewers.stream().noneMatch(v -> v.contains(profile)));
        assertEquals(shown, ids(alice, false));

        PlayerProfile bobProfile = PlayerManager.get(bob);
        // Quitting removes Bob from the region's viewers at once, without a tick.
        server.quit(bob);
        assertFalse(region.getViewers().contains(bobProfile));
    }

    @Test
    @Order(2)
    void theOtherRegionManagerRunsItsOwnLoop() {
        // A region made in code at (50, 64, 0) with rayon 5, registered through this package's
        // RegionManager. Carol and Dave each stand 1 block from its centre.
        HologramBuilder hologram = new HologramBuilder("zone", new Location(world, 50, 66, 0), List.of("Zone"));
        Region zone = new Region("zone", new Location(world, 50, 64, 0), 5);
        // The hologram is attached through the region's field, not through the config.
        zone.hologramsBuilders.add(hologram);
        RegionManager.addRegion(zone);
        StandInPlayer carol = server.join("Carol"), dave = server.join("Dave");
        carol.teleport(new Location(world, 51, 64, 0));
        dave.teleport(new Location(world, 49, 64, 0));
        step();
        assertEquals(Set.of(PlayerManager.get(carol), PlayerManager.get(dave)), zone.getViewers());

        server.quit(dave);
        assertEquals(Set.of(PlayerManager.get(carol)), zone.getViewers());
        // Deleting the region destroys its hologram for Carol, the one viewer left.
        assertTrue(RegionManager.deleteRegionIfExist("zone"));
        assertEquals(List.of(hologram.getLine(0).getEntityId()), ids(carol, false));
    }

    @Test
    @Order(3)
    void bothLoopsWalkWholeWhileRegionsAreAdded() {
        Location at = new Location(world, 60, 64, 0);
        TimerPause managerPause = new TimerPause(), locationPause = new TimerPause();
        // Each override calls hold() on its own TimerPause before returning the location, so a
        // loop reading this region goes through that pause; the adds below are made with during()
        // on the same pause.
        Region held = new Region("held", at, 5) {
            @Override
            public Location getBukkitLocation() {
                managerPause.hold();
                return super.getBukkitLocation();
            }
        };
        Region heldToo = new Region("heldToo", at, 5) {
            @Override
            public Location getBukkitLocation() {
                locationPause.hold();
                return super.getBukkitLocation();
            }
        };
        // held goes to the manager package's RegionManager and heldToo to this package's, one per
        // loop.
        fr.renrania.core.api.manager.RegionManager.addRegion(held);
        managerPause.during(server, () -> fr.renrania.core.api.manager.RegionManager.addRegion(new Region("added", at, 5)));
        RegionManager.addRegion(heldToo);
        locationPause.during(server, () -> RegionManager.addRegion(new Region("addedToo", at, 5)));
        // Both deletes must succeed, which also shows that the region added during the pause was
        // kept.
        assertTrue(fr.renrania.core.api.manager.RegionManager.deleteRegionIfExist("held")
                && fr.renrania.core.api.manager.RegionManager.deleteRegionIfExist("added"));
    }

    @Test
    @Order(4)
    void reloadWithoutARegionLoopStillLoadsTheRegions() {
        // The core is restarted with rayonLoopDuration 0. The region must still load, and its
        // first hologram must be the same "board" that HologramManager holds.
        server.disablePlugin(TestServer.core());
        TestServer.write(new File(TestServer.DATA, "modules/region.yml"), REGIONS.replace("rayonLoopDuration: 1", "rayonLoopDuration: 0"));
        server.enablePlugin(TestServer.core());
        Region region = fr.renrania.core.api.manager.RegionManager.ifRegionExist("spawn").orElseThrow();
        assertEquals(HologramManager.ifHologramExist("board").orElseThrow(), region.getHologramsBuilders().get(0));
    }
}
