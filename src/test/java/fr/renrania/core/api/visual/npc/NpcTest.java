package fr.renrania.core.api.visual.npc;

import static org.junit.jupiter.api.Assertions.*;

import com.github.retrooper.packetevents.protocol.player.*;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity.InteractAction;
import com.github.retrooper.packetevents.wrapper.play.server.*;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerInfo.Action;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.TimerPause;
import fr.renrania.core.api.player.profile.*;
import fr.renrania.core.api.visual.hologram.HologramManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;

import standin.packets.StandInPacketEvents;
import standin.server.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NpcTest {

    static StandInServer server;
    static NPCBuilder npc;

    @BeforeAll
    static void start() {
        server = TestServer.start(data -> {
            TestServer.write(new File(data, "modules/hologram.yml"), "rayonLoopDurationTickVisible: 0\n");
            // Steve stands at (3.5, 64, 0.5) with yaw 90 and pitch 10 and two hologram lines, and
            // is removed from the tab list 20 ticks after being shown.
            TestServer.write(new File(data, "modules/npc.yml"), "rayonVisible: 10\nrayonLoopDurationTickVisible: 1\n"
                    + "removeTabDurationTick: 20\nlist:\n  steve: {name: Steve, region: none, holograms: [Shop, Open], world: world,"
                    + " textures: tex, signature: sig, x: 3.5, y: 64, z: 0.5, yaw: 90, pitch: 10}\n");
        });
        npc = NPCManager.ifNpcExist("Steve").orElseThrow();
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    /**
     * Waits for async work after each tick, so timed steps such as the tab removal land on a known
     * tick.
     */
    static void step(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick(1);
            server.awaitAsync();
        }
    }

    static <T> List<T> got(Player player, Class<T> type) {
        return StandInPacketEvents.channel(player).getDelivered(type);
    }

    /**
     * Counts PlayerInfo packets with the REMOVE_PLAYER action received so far.
     */
    static long tabRemovals(Player player) {
        return got(player, WrapperPlayServerPlayerInfo.class).stream().filter(i -> i.getAction() == Action.REMOVE_PLAYER).count();
    }

    @Test
    @Order(1)
    void npcFromConfigIsShownWithItsSkinThenLeavesTheTab() {
        UserProfile profile = npc.getNpc().getLegacyPlayerInfoData().getUserProfile();
        // This is the offline-mode UUID, built by name from "OfflinePlayer:" plus the name.
        assertEquals(UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)), profile.getUUID());
        TextureProperty skin = profile.getTextureProperties().get(0);
        assertEquals(List.of("textures", "tex", "sig"), List.of(skin.getName(), skin.getValue(), skin.getSignature()));
        assertEquals(64, npc.getLocation().getY(), "the hologram above does not move the NPC");
        // The hologram "npc-Steve" sits 2 above the NPC plus 0.40625 for each of its two lines: 64
        // + 2 + 0.8125 = 66.8125.
        assertEquals(64 + 2 + 0.40625 * 2, HologramManager.ifHologramExist("npc-Steve").orElseThrow().getBukkitLocation().getY());

        StandInPlayer alice = server.join("Alice");
        step(1);
        List<String> kinds = StandInPacketEvents.channel(alice).getDelivered().stream()
                .map(p -> p.getClass().getSimpleName().replace("WrapperPlayServer", "")).toList();
        // The exact packet sequence for a first sighting, PlayerInfo first; HeadLook appears
        // twice.
        assertEquals(List.of("PlayerInfo", "SpawnEntity", "EntityHeadLook", "EntityRotation", "EntityHeadLook", "EntityMetadata"), kinds);
        WrapperPlayServerEntityRotation rotation = got(alice, WrapperPlayServerEntityRotation.class).get(0);
        assertEquals(List.of(npc.getEntityId(), 90f, 10f), List.of(rotation.getEntityId(), rotation.getYaw(), rotation.getPitch()));
        assertEquals((byte) 0x7F, got(alice, WrapperPlayServerEntityMetadata.class).get(0).getEntityMetadata().get(0).getValue());
        // After 11 ticks there has been no removal yet; after 26 ticks there is exactly one, which
        // brackets the configured 20.
        step(10);
        assertEquals(0, tabRemovals(alice));
        step(15);
        assertEquals(1, tabRemovals(alice));
    }

    @Test
    @Order(2)
    void rangeLoopDespawnsForLeaversAndClicksRunTheAction() {
        StandInPlayer alice = server.getPlayer("Alice");
        PlayerProfile profile = PlayerManager.get(alice);
        // At x=30 Alice is 26.5 blocks from Steve, past the radius of 10.
        alice.teleport(new Location(alice.getWorld(), 30, 64, 0.5));
        step(1);
        assertFalse(npc.getViewers().contains(profile));
        assertArrayEquals(new int[]{npc.getEntityId()}, got(alice, WrapperPlayServerDestroyEntities.class).get(0).getEntityIds());
        alice.teleport(new Location(alice.getWorld(), 0.5, 64, 0.5));
        step(1);
        // One spawn from test 1 and one on returning within range.
        assertEquals(2, got(alice, WrapperPlayServerSpawnEntity.class).size());

        List<PlayerProfile> clicks = new ArrayList<>();
        npc.setClickAction(clicks::add);
        // ATTACK must not run the click action; only INTERACT does.
        StandInPacketEvents.interact(alice, npc.getEntityId(), InteractAction.ATTACK);
        assertTrue(clicks.isEmpty());
        StandInPacketEvents.interact(alice, npc.getEntityId(), InteractAction.INTERACT);
        assertEquals(List.of(profile), clicks);

        // The NPC turns towards a player above it, who faces it
        alice.teleport(new Location(alice.getWorld(), 0.5, 67, 3.5, 225, 35));
        npc.lookAtPlayer(alice);
        List<WrapperPlayServerEntityRotation> rotations = got(alice, WrapperPlayServerEntityRotation.class);
        WrapperPlayServerEntityRotation look = rotations.get(rotations.size() - 1);
        // From Steve at (3.5, 64, 0.5) to Alice at (0.5, 67, 3.5): dx = -3 and dz = 3 give a yaw
        // of 45. dy = 3 over a horizontal distance of sqrt(18) gives a pitch of about -35.26,
        // negative because Alice is higher.
        assertEquals(45, look.getYaw(), 1e-3);
        assertEquals(-Math.toDegrees(Math.atan(3 / Math.sqrt(18))), look.getPitch(), 1e-3);
        server.quit(alice);
        // Quitting removes the viewer without a tick.
        assertFalse(npc.getViewers().contains(profile));
    }

    @Test
    @Order(3)
    void deleteNpcIfExistDespawnsItForItsViewers() {
        StandInPlayer bob = server.join("Bob");
        step(1);
        // Bob came into range at spawn during the step, so deleting Steve sends him the destroy;
        // the second call finds nothing and returns false.
        assertTrue(NPCManager.deleteNpcIfExist("Steve"));
        assertArrayEquals(new int[]{npc.getEntityId()}, got(bob, WrapperPlayServerDestroyEntities.class).get(0).getEntityIds());
        assertFalse(NPCManager.deleteNpcIfExist("Steve"));
    }

    @Test
    @Order(4)
    void visibilityLoopWalksWholeWhileNpcsAreAdded() {
        TimerPause pause = new TimerPause();
        Location at = new Location(server.getWorld("world"), 60, 64, 0);
        // The loop calls getLocation on this NPC, so hold() pauses it mid-walk while pause.during
        // adds "Added".
        NPCManager.addNpc(new NPCBuilder() {
            @Override
            public Location getLocation() {
                pause.hold();
                return super.getLocation();
            }
        }.create("Held", at, "tex", "sig"));
        pause.during(server, () -> NPCManager.addNpc(new NPCBuilder().create("Added", at, "tex", "sig")));
    }
}
