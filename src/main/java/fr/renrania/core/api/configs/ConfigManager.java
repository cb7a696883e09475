/*
 * Loads six YAML files from one directory into typed config objects kept in static fields. It then
 * turns the region, hologram and NPC entries into live objects registered with RegionManager,
 * HologramManager and NPCManager. init must run first: it stores the directory and plugin and
 * fills the fields the other methods read. reload repeats init with the stored directory. Any load
 * failure is logged with the last file path and disables the plugin.
 */
package fr.renrania.core.api.configs;

import eu.okaeri.configs.OkaeriConfig;
import eu.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.manager.RegionManager;
import fr.renrania.core.api.utils.location.Region;
import fr.renrania.core.api.visual.hologram.HologramBuilder;
import fr.renrania.core.api.visual.hologram.HologramManager;
import fr.renrania.core.api.visual.npc.NPCBuilder;
import fr.renrania.core.api.visual.npc.NPCManager;

import java.io.File;
import java.util.logging.Level;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class ConfigManager {

    @Getter
    private static GameConfig gameConfig;
    private static File dir;
    private static Plugin plugin;
    /**
     * Set by loadModuleConfig just before each file is read, so after a failure it names the file
     * that failed.
     */
    @Setter
    private static String lastPath;
    @Getter
    private static HologramConfig hologramConfig;
    @Getter
    private static ConfigYml config;
    @Getter
    private static NPCConfig npcConfig;
    @Getter
    private static RegionConfig regionConfig;
    @Getter
    public static UtilsConfig utilsConfig;

    /**
     * Rebuilds only the config objects. Regions, holograms and NPCs that are already registered
     * stay until unload and load are called.
     */
    public static void reload() {
        try {
            if (dir == null || plugin == null) {
                throw new IllegalStateException("ConfigManager not initialized. Call init() first.");
            }
            init(dir);
        } catch (Exception e) {
            logError(lastPath, e);
        }
    }

    public static void init(File dir) {
        ConfigManager.dir = dir;
        ConfigManager.plugin = CCoreAPI.getPlugin();

        // Files load in this order and the first exception stops the rest. Later fields then keep
        // their previous value, or stay null on a first run.
        try {
            config = loadModuleConfig(ConfigYml.class, "config.yml");
            regionConfig = loadModuleConfig(RegionConfig.class, "region.yml");
            hologramConfig = loadModuleConfig(HologramConfig.class, "hologram.yml");
            npcConfig = loadModuleConfig(NPCConfig.class, "npc.yml");
            gameConfig = loadModuleConfig(GameConfig.class, "game.yml");
            utilsConfig = loadModuleConfig(UtilsConfig.class, "utils.yml");
        } catch (Exception e) {
            logError(lastPath, e);
        }
    }

    public static void load() {
        // Regions must be registered before holograms and NPCs load. Their lookup by region name
        // would otherwise find nothing, and the builders would not be attached.
        loadRegions();
        loadHolograms();
        loadNpcs();
    }

    public static void unload() {
        unloadRegions();
        unloadHolograms();
        unloadNpcs();
    }

    public static void loadHolograms() {
        for (HologramConfig.HologramObject object : getHologramConfig().getList().values()) {
            World world = Bukkit.getWorld(object.getWorld());
            // Entries whose world is not loaded are skipped without any message, and their unload
            // call later finds nothing to remove.
            if (world == null) continue;

            Location location = new Location(world, object.getX(), object.getY(), object.getZ());
            HologramBuilder builder = new HologramBuilder(object.getName(), location, object.getHolograms());
            HologramManager.addHologram(builder);
            // Attaches the builder only when a region with the entry's region name is registered.
            // With the default value, this needs a region called default.
            RegionManager.ifRegionExist(object.getRegion()).ifPresent(region -> region.getHologramsBuilders().add(builder));
        }
    }

    public static void unloadHolograms() {
        for (HologramConfig.HologramObject object : getHologramConfig().getList().values()) {
            HologramManager.ifHologramExist(object.getName()).ifPresent(HologramManager::removeHologram);
        }
    }

    public static void loadNpcs() {
        for (NPCConfig.NPCObject object : getNpcConfig().getList().values()) {
            World world = Bukkit.getWorld(object.getWorld());
            if (world == null) continue;

            Location location = new Location(world, object.getX(), object.getY(), object.getZ(), object.getYaw(), object.getPitch());
            NPCBuilder builder = new NPCBuilder().create(object.getName(), location, object.getTextures(), object.getSignature());
            NPCManager.addNpc(builder);
            RegionManager.ifRegionExist(object.getRegion()).ifPresent(region -> region.getNpcBuilders().add(builder));

            if (!object.getHolograms().isEmpty()) {
                // Place the hologram above the NPC's head, raised by one step per line
                HologramBuilder hologramBuilder = new HologramBuilder("npc-"+object.getName(), location.clone().add(0D, 2.0F + 0.40625F * object.getHolograms().size(), 0D), object.getHolograms());
                HologramManager.addHologram(hologramBuilder);
                RegionManager.ifRegionExist(object.getRegion()).ifPresent(region -> region.getHologramsBuilders().add(hologramBuilder));
            }
        }
    }

    public static void loadRegions() {
        for (RegionConfig.RegionObject object : getRegionConfig().getList().values()) {
            World world = Bukkit.getWorld(object.getWorld());
            if (world == null) continue;

            Location location = new Location(world, object.getX(), object.getY(), object.getZ());
            Region region = new Region(object.getName(), location, object.getRayon());
            RegionManager.addRegion(region);
        }
    }

    public static void unloadRegions() {
        for (RegionConfig.RegionObject object : getRegionConfig().getList().values()) {
            RegionManager.ifRegionExist(object.getName()).ifPresent(RegionManager::removeRegion);
        }
    }

    public static void unloadNpcs() {
        for (NPCConfig.NPCObject object : getNpcConfig().getList().values()) {
            NPCManager.ifNpcExist(object.getName()).ifPresent(NPCManager::removeNpc);
            // Matches the npc- prefixed name that loadNpcs gives the NPC's hologram. For an NPC
            // without lines the lookup is empty and nothing happens.
            HologramManager.ifHologramExist("npc-"+object.getName()).ifPresent(HologramManager::removeHologram);
        }
    }


    /**
     * Builds one config bound to dir/path. saveDefaults writes the file from the field defaults
     * when it does not exist yet, then load(true) reads it into the object. Exceptions propagate
     * to init.
     */
    private static <T extends OkaeriConfig> T loadModuleConfig(Class<T> config, String path) {
        setLastPath("modules/" + path);
        return eu.okaeri.configs.ConfigManager.create(config, (it) -> {
            it.withConfigurer(new YamlBukkitConfigurer());
            it.withBindFile(new File(dir, path));
            it.saveDefaults();
            it.load(true);
        });
    }

    /**
     * Logs the exception with its stack trace at SEVERE, then disables the whole plugin, so one
     * unreadable file stops everything.
     */
    private static void logError(String path, Exception e) {
        plugin.getLogger().log(Level.SEVERE, "Error loading " + path, e);
        plugin.getPluginLoader().disablePlugin(CCoreAPI.getPlugin());
    }

    /**
     * The four webhook accessors read utilsConfig, which init loads last. They throw
     * NullPointerException if any earlier file failed on the first run.
     */
    public static String getWebhookUrlLoggingActions() {
        return getUtilsConfig().getLogDiscordWebhookUrl();
    }

    public static boolean isWebhookLoggingActionsEnabled() {
        return getUtilsConfig().isEnableLogDiscord();
    }

    public static boolean isWebhookLoggingMessageEnabled() {
        return getUtilsConfig().isEnableLogMessageDiscord();
    }

    public static String getWebhookUrlLoggingMessage() {
        return getUtilsConfig().getLogMessageDiscordWebhookUrl();
    }

}
