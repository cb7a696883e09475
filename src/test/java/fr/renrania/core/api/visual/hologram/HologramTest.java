package fr.renrania.core.api.visual.hologram;

import static org.junit.jupiter.api.Assertions.*;

import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity.InteractAction;
import com.github.retrooper.packetevents.wrapper.play.server.*;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.TimerPause;
import fr.renrania.core.api.player.profile.*;

import io.github.retrooper.packetevents.util.SpigotReflectionUtil;

import java.io.File;
import java.util.*;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;

import standin.packets.StandInPacketEvents;
import standin.server.*;

/**
 * The order matters because state carries over: test 1 finds "hello" at its configured place with
 * no viewers, and it leaves that hologram moved to x=40.5.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HologramTest {

    static StandInServer server;
    static World world;

    @BeforeAll
    static void start() {
        // Three lines are configured, so line indexes 0 to 2 exist; index 1 is the empty one.
        server = TestServer.start(data -> TestServer.write(new File(data, "modules/hologram.yml"),
                "rayonVisible: 10\nrayonLoopDurationTickVisible: 1\nlist:\n  hello: {name: hello, region: none,"
                        + " holograms: [Hello, '', World], world: world, x: 0.5, y: 66, z: 0.5}\n"));
        world = server.getWorld("world");
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    /**
     * Waits for async work after the tick so the range loop's packets arrive before the asserts
     * run.
     */
    static void step() {
        server.tick(1);
        server.awaitAsync();
    }

    /**
     * Gives every packet of that type delivered so far, so later checks compare sizes or pick the
     * last entry.
     */
    static <T> List<T> got(Player player, Class<T> type) {
        return StandInPacketEvents.channel(player).getDelivered(type);
    }

    /**
     * Flattens every DestroyEntities packet into one id list, in delivery order across packets.
     */
    static List<Integer> destroyed(Player player) {
        return got(player, WrapperPlayServerDestroyEntities.class).stream()
                .flatMap(d -> Arrays.stream(d.getEntityIds()).boxed()).toList();
    }

    /**
     * Only the height varies; x and z stay 1 and yaw and pitch stay 0.
     */
    static com.github.retrooper.packetevents.protocol.world.Location at(double y) {
        return new com.github.retrooper.packetevents.protocol.world.Location(1, y, 1, 0, 0);
    }

    static int id(HologramBuilder hologram, int line) {
        return hologram.getLine(line).getEntityId();
    }

    @Test
    @Order(1)
    void rangeLoopShowsConfiguredLinesInRangeRunsClicksAndDropsLeavers() {
        HologramBuilder hologram = HologramManager.ifHologramExist("hello").orElseThrow();
        StandInPlayer alice = server.join("Alice"), bob = server.join("Bob");
        // At x=15.5 Bob is 15 blocks from the hologram at x=0.5, past the radius of 10.
        bob.teleport(new Location(world, 15.5, 66, 0.5)); // beyond the configured radius of 10
        step();
        assertEquals(Set.of(PlayerManager.get(alice)), hologram.getViewers());
        List<Integer> spawned = List.of(id(hologram, 0), id(hologram, 2)); // the blank line is only a spacer
        assertEquals(spawned, got(alice, WrapperPlayServerSpawnEntity.class).stream().map(WrapperPlayServerSpawnEntity::getEntityId).toList());
        List<WrapperPlayServerEntityMetadata> metadata = got(alice, WrapperPlayServerEntityMetadata.class);
        assertEquals(spawned, metadata.stream().map(WrapperPlayServerEntityMetadata::getEntityId).toList());
        assertTrue(metadata.get(1).getEntityMetadata().stream().anyMatch(d -> d.getIndex() == 2
                && d.getValue().equals(Optional.of(Component.text("World")))), "custom name as a component from 1.20.1");

        List<PlayerProfile> clicks = new ArrayList<>();
        hologram.getLine(2).setClickAction(clicks::add);
        StandInPacketEvents.interact(alice, id(hologram, 2), InteractAction.ATTACK);
        StandInPacketEvents.interact(alice, id(hologram, 0), InteractAction.INTERACT);
        assertTrue(clicks.isEmpty());
        StandInPacketEvents.interact(alice, id(hologram, 2), InteractAction.INTERACT);
        assertEquals(List.of(PlayerManager.get(alice)), clicks);

        // Bob, now 5 blocks away, comes into range, and Alice leaves because her world changes,
        // not because of distance.
        bob.teleport(new Location(world, 5.5, 66, 0.5));
        alice.teleport(new Location(server.createWorld("other"), 0.5, 66, 0.5));
        step();
        assertEquals(List.of(PlayerManager.get(bob)), List.copyOf(hologram.getViewers()));
        assertEquals(spawned, destroyed(alice));

        // At x=40.5 the hologram is 35 blocks from Bob at x=5.5, so the next tick drops him.
        hologram.teleport(new com.github.retrooper.packetevents.protocol.world.Location(40.5, 66, 0.5, 0, 0));
        step();
        assertTrue(hologram.getViewers().isEmpty(), "out of range of the new place");
        // At x=42.5 Bob is 2 blocks from the new place.
        bob.teleport(new Location(world, 42.5, 66, 0.5));
        step();
        assertEquals(Set.of(PlayerManager.get(bob)), hologram.getViewers());
        List<WrapperPlayServerSpawnEntity> spawns = got(bob, WrapperPlayServerSpawnEntity.class);
        assertEquals(40.5, spawns.get(spawns.size() - 1).getPosition().getX(), "spawned at the new place");
        HologramManager.removeHologram(hologram);
        HologramManager.addHologram(hologram);
        // The count is taken before the tick, so the two new spawns must come from the range loop
        // after re-adding, one for each non-empty line.
        int shown = got(bob, WrapperPlayServerSpawnEntity.class).size();
        step();
        assertEquals(shown + 2, got(bob, WrapperPlayServerSpawnEntity.class).size(), "shown again once added back");
        PlayerProfile profile = PlayerManager.get(bob);
        // Quitting removes Bob from the viewers without a tick.
        server.quit(bob);
        assertFalse(hologram.getViewers().contains(profile));
        server.quit(alice);
    }

    @Test
    @Order(2)
    void viewersGetNewLinesTeleportHideAndRemovedLines() {
        StandInPlayer dave = server.join("Dave");
        PlayerProfile profile = PlayerManager.get(dave);
        HologramBuilder hologram = new HologramBuilder("code", new Location(world, 0, 70, 0), List.of("A", "B", "C"));
        // Adding the same viewer twice must still spawn A, B and C once each; addLine then spawns
        // D at once, so the total is 3 + 1 = 4.
        hologram.addViewer(profile);
        hologram.addViewer(profile);
        hologram.addLine("D");
        assertEquals(4, got(dave, WrapperPlayServerSpawnEntity.class).size(), "once each, and the new line at once");

        hologram.teleport(at(80));
        Map<Integer, Double> heights = new HashMap<>();
        got(dave, WrapperPlayServerEntityTeleport.class).forEach(t -> heights.put(t.getEntityId(), t.getPosition().getY()));
        for (int line = 0; line < 4; line++) {
            assertEquals(80 - line * 0.40625, heights.get(id(hologram, line)), 1e-9, "line 0 on top");
        }
        int a = id(hologram, 0);
        hologram.removeLine("A");
        // Later teleports overwrite earlier heights. A's entry is dropped, and three distinct
        // values mean no two remaining lines share a row.
        got(dave, WrapperPlayServerEntityTeleport.class).forEach(t -> heights.put(t.getEntityId(), t.getPosition().getY()));
        heights.remove(a);
        assertEquals(3, new HashSet<>(heights.values()).size(), "each remaining line keeps a row of its own: " + heights);

        hologram.hide();
        // destroyed holds every destroy Dave got, so A's id comes first, then the three remaining
        // lines, now at indexes 0 to 2.
        assertEquals(List.of(a, id(hologram, 1), id(hologram, 2), id(hologram, 3)), destroyed(dave));
    }

    @Test
    @Order(3)
    void oneHologramSpawnsForItsViewersMovesAndDespawns() {
        StandInPlayer frank = server.join("Frank"), gina = server.join("Gina");
        OneHologram one = new OneHologram(SpigotReflectionUtil.generateEntityId(), UUID.randomUUID(), new HologramEntityData("One").getEntityDatas());
        one.addViewer(frank);
        one.teleport(at(99), world);
        // Frank is a viewer, but neither addViewer nor teleport sends anything while unspawned.
        assertTrue(StandInPacketEvents.channel(frank).getDelivered().isEmpty(), "nothing before spawn");
        assertTrue(one.spawn(at(70)));
        // A second spawn returns false because the hologram is already spawned.
        assertFalse(one.spawn());
        assertEquals(70, got(frank, WrapperPlayServerSpawnEntity.class).get(0).getPosition().getY());
        one.addViewer(gina);

        one.teleport(at(75), world);
        for (Player viewer : List.of(frank, gina)) {
            assertEquals(75, got(viewer, WrapperPlayServerEntityTeleport.class).get(0).getPosition().getY());
        }
        one.removeViewer(gina);
        one.despawn();
        // Gina's single destroy can only come from removeViewer, since despawn runs after she is
        // removed; Frank's comes from despawn.
        assertEquals(List.of(List.of(one.getEntityId()), List.of(one.getEntityId())), List.of(destroyed(gina), destroyed(frank)));
        // Without a location, the spawn uses the last teleport position, 75.
        assertTrue(one.spawn());
        assertEquals(75, got(frank, WrapperPlayServerSpawnEntity.class).get(1).getPosition().getY());
    }

    @Test
    @Order(4)
    void rangeLoopWalksWholeWhileHologramsAreAdded() {
        TimerPause pause = new TimerPause();
        // The range loop calls getBukkitLocation, so hold() stops it there while pause.during adds
        // a second hologram.
        HologramManager.addHologram(new HologramBuilder("held", new Location(world, 80, 66, 0)) {
            @Override
            public Location getBukkitLocation() {
                pause.hold();
                return super.getBukkitLocation();
            }
        });
        pause.during(server, () -> HologramManager.addHologram(new HologramBuilder("added", new Location(world, 80, 66, 0))));
    }
}
