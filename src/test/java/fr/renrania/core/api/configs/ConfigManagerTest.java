/*
 * Writes region, hologram and NPC module files before Core starts, then checks in order what the
 * start loaded and that unload clears it. It then checks that edited utils values come back
 * through ConfigManager's getters after a reload. Last, it checks that a malformed module file is
 * logged and disables Core. Test 4 must stay last because it leaves Core disabled for the rest of
 * the class.
 */
package fr.renrania.core.api.configs;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.manager.RegionManager;
import fr.renrania.core.api.utils.location.Region;
import fr.renrania.core.api.visual.hologram.HologramBuilder;
import fr.renrania.core.api.visual.hologram.HologramManager;
import fr.renrania.core.api.visual.npc.NPCManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.server.StandInServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigManagerTest {

    static StandInServer server;
    static final File MODULES = new File(TestServer.DATA, "modules");

    @BeforeAll
    static void start() {
        // The files are written in the prepare step so the start reads them on its first load.
        server = TestServer.start(data -> {
            TestServer.write(new File(data, "modules/region.yml"), "list:\n"
                    + "  s: {name: spawn, world: world, x: 0.0, y: 64.0, z: 0.0, rayon: 20}\n"
                    + "  f: {name: far, world: nowhere, x: 0.0, y: 64.0, z: 0.0, rayon: 20}\n");
            TestServer.write(new File(data, "modules/hologram.yml"), "list:\n"
                    + "  w: {name: welcome, region: spawn, holograms: [Hello, World], world: world, x: 1.0, y: 65.0, z: 1.0}\n");
            // An NPC with blank textures and signature, placed in the spawn region with two
            // hologram lines.
            TestServer.write(new File(data, "modules/npc.yml"), "list:\n"
                    + "  g: {name: guide, region: spawn, holograms: [Guide, Click], world: world, textures: '',"
                    + " signature: '', x: 2.0, y: 64.0, z: 2.0, yaw: 90.0, pitch: 0.0}\n");
        });
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    @Order(2)
    void regionsHologramsAndNpcsLoadedThenUnloaded() {
        Region spawn = RegionManager.ifRegionExist("spawn").orElseThrow();
        assertEquals(20, spawn.getRayon());
        assertTrue(RegionManager.ifRegionExist("far").isEmpty(), "a region in an unloaded world is skipped");

        HologramBuilder welcome = HologramManager.ifHologramExist("welcome").orElseThrow();
        assertTrue(spawn.getHologramsBuilders().contains(welcome));
        assertTrue(spawn.getNpcBuilders().contains(NPCManager.ifNpcExist("guide").orElseThrow()));
        // An NPC gets its own hologram named "npc-" plus its name, and that hologram joins the
        // NPC's region.
        HologramBuilder above = HologramManager.ifHologramExist("npc-guide").orElseThrow();
        assertTrue(spawn.getHologramsBuilders().contains(above));
        // The expected height reads as the NPC's y, plus 2.0, plus 0.40625 for each of its two
        // lines: 64 + 2 + 0.8125 = 66.8125.
        assertEquals(64.0 + 2.0 + 0.40625 * 2, above.getBukkitLocation().getY(), 1e-6);

        // unload() must clear regions, both holograms and the NPC; the generated "npc-guide"
        // hologram goes too.
        ConfigManager.unload();
        assertTrue(RegionManager.ifRegionExist("spawn").isEmpty());
        assertTrue(HologramManager.ifHologramExist("welcome").isEmpty());
        assertTrue(HologramManager.ifHologramExist("npc-guide").isEmpty());
        assertTrue(NPCManager.ifNpcExist("guide").isEmpty());
    }

    @Test
    @Order(3)
    void editedValuesReadBackAfterReloadThroughTheWebhookGetters() {
        // A fresh UtilsConfig gives the defaults the getters must return before utils.yml is
        // edited.
        UtilsConfig defaults = new UtilsConfig();
        assertEquals(defaults.getLogDiscordWebhookUrl(), ConfigManager.getWebhookUrlLoggingActions());
        assertFalse(ConfigManager.isWebhookLoggingActionsEnabled());

        File utils = new File(MODULES, "utils.yml");
        // The URLs only have to read back through the getters.
        TestServer.write(utils, "enableLogDiscord: true\nlogDiscordWebhookUrl: http://127.0.0.1:1/actions\n"
                + "enableLogMessageDiscord: true\nlogMessageDiscordWebhookUrl: http://127.0.0.1:1/messages\n");
        ConfigManager.reload();
        assertTrue(ConfigManager.isWebhookLoggingActionsEnabled());
        assertEquals("http://127.0.0.1:1/actions", ConfigManager.getWebhookUrlLoggingActions());
        assertTrue(ConfigManager.isWebhookLoggingMessageEnabled());
        assertEquals("http://127.0.0.1:1/messages", ConfigManager.getWebhookUrlLoggingMessage());
        // The reload writes keys missing from the file back with their defaults, so enableDebug
        // appears even though it was never written.
        assertTrue(read(utils).contains("enableDebug: false"));
        // A good reload leaves Core enabled, which test 4's outcome is measured against.
        assertTrue(TestServer.core().isEnabled());
    }

    @Test
    @Order(4)
    void unreadableFileIsLoggedAndDisablesThePlugin() {
        // The unclosed list makes the YAML unreadable.
        TestServer.write(new File(MODULES, "game.yml"), "enable: [true\n");
        ConfigManager.reload();
        // The error must reach the server log at SEVERE level and name the module file.
        assertTrue(server.getLog().stream().anyMatch(line -> line.contains("SEVERE") && line.contains("Error loading modules/game.yml")));
        assertFalse(TestServer.core().isEnabled());
    }

    static String read(File file) {
        // An IOException here fails the test instead of needing a throws clause.
        return assertDoesNotThrow(() -> Files.readString(file.toPath()));
    }
}
