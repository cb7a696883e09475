/*
 * Keeps a static registry of maps keyed by world name, built from a configuration file in which
 * each top-level section describes one world. Loading skips worlds that are already registered.
 * Each section becomes a Map with a center location, spawns and its leftover keys as metadata,
 * with a warning when the world is absent from the world list. Prefix lookups are cached in a side
 * map that addMap and clearMaps empty, so a cached list never outlives a change to the registry.
 */
package fr.renrania.core.api.map;

import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.game.GameWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class MapManager {

    @Getter
    private static final ConcurrentHashMap<String, Map> maps = new ConcurrentHashMap<>();
    /**
     * Cache of prefix lookups, filled on first request and emptied whenever the maps change.
     */
    private static HashMap<String, List<Map>> mapsByPrefix = new HashMap<>();

    // ================================================================================================================
    // =                                               UTILS                                                          =
    // ================================================================================================================

    public static void addMap(String key, Map map) {
        maps.put(key, map);
        // Drops every cached prefix list, because the new map may match any of them.
        mapsByPrefix.clear();
    }

    public static Map getMap(String key) {
        return maps.get(key);
    }

    /**
     * Empties the prefix cache too.
     */
    public static void clearMaps() {
        maps.clear();
        mapsByPrefix.clear();
    }

    public static void clear() {
        clearMaps();
        mapsByPrefix.clear();
    }

    // ================================================================================================================
    // =                                               FILE WORLD CONFIG                                              =
    // ================================================================================================================

    public static void loadMaps(FileConfiguration config) {
        for (String worldKey : config.getKeys(false)) {
            ConfigurationSection worldSection = config.getConfigurationSection(worldKey);

            // A key already in the registry is kept as it is, so reloading the same file adds only
            // new worlds.
            if (worldSection != null && MapManager.getMap(worldKey) == null) { // Si la map n'est pas déjà chargé
                Map map = createMapFromSection(worldKey, worldSection);
                MapManager.addMap(worldKey, map);
            }
        }
    }

    public static void loadMaps() {
        // Reads the spawn configuration held by GameManager.
        MapManager.loadMaps(GameManager.getSpawnConfig());
    }

    public static Map createMapFromSection(String worldKey, ConfigurationSection worldSection) {
        String displayName = worldSection.getString("name", worldKey);
        // The format is always SWM_FILE here, so the world-list check below runs for every map.
        MapFormat mapFormat = MapFormat.SWM_FILE;

        if (mapFormat == MapFormat.SWM_FILE) {
            if (!GameWorld.getWorldsName().contains(worldKey)) {
                // The map is still registered; only its display name marks the problem.
                displayName = displayName + " (Not Working)";
                Bukkit.getLogger().warning("[SCore] The world named '" + worldKey + "' from gamemap.yml is not present in the SlimeWorldManager worlds folder!");
            }
        }

        Map map = new Map(worldKey, displayName, mapFormat);

        // Load Center Location / Lobby Spawn
        ConfigurationSection lobbySpawnSection = worldSection.getConfigurationSection("lobbyspawn");
        if (lobbySpawnSection != null) {
            MapLocation centerLocation = new MapLocation(
                    lobbySpawnSection.getDouble("x"),
                    lobbySpawnSection.getDouble("y"),
                    lobbySpawnSection.getDouble("z"),
                    (float) lobbySpawnSection.getDouble("yaw"),
                    (float) lobbySpawnSection.getDouble("pitch")
            );
            map.setCenterLocation(centerLocation);
        }

        // Load Spawns
        ConfigurationSection spawnSection = worldSection.getConfigurationSection("spawn");
        if (spawnSection != null) {
            // Deep keys are walked: for a spawn red with x, y and z under it, the keys red, red.x
            // and so on come back, but only red resolves to a section, so scalar paths are
            // skipped.
            for (String spawnKey : spawnSection.getKeys(true)) {
                ConfigurationSection spawn = spawnSection.getConfigurationSection(spawnKey);
                if (spawn != null) {
                    MapLocation spawnLocation = new MapLocation(
                            spawn.getDouble("x"),
                            spawn.getDouble("y"),
                            spawn.getDouble("z"),
                            (float) spawn.getDouble("yaw"),
                            (float) spawn.getDouble("pitch")
                    );
                    map.getSpawns().put(spawnKey, spawnLocation);
                }
            }
        }

        // Load Supplémentary metaDatas
        for (String key : worldSection.getKeys(false)) {
            // Every other top-level key, for example description or author, is stored as metadata
            // for Map's getters.
            if (key.equals("lobbyspawn") || key.equals("spawn") || key.equals("name")) continue;
            Object value = worldSection.get(key);
            map.getMetaDatas().put(key, value);
        }

        return map;
    }


    public static List<Map> getMapsListByPrefix(String worldPrefix) {
        // Returns the cached list itself, so callers share that list with the cache.
        if (MapManager.mapsByPrefix.containsKey(worldPrefix)) {
            return MapManager.mapsByPrefix.get(worldPrefix);
        }

        List<Map> list = new ArrayList<>();

        for (Map map : MapManager.getMaps().values()) {
            // Matching is by id prefix, so the prefix sw matches both sw1 and sw_big.
            if (map.getId().startsWith(worldPrefix)) {
                list.add(map);
            }
        }

        MapManager.mapsByPrefix.put(worldPrefix, list);

        return list;
    }

    public static Map getRandomMapByWorldPrefix(String worldPrefix) {
        List<Map> list = MapManager.getMapsListByPrefix(worldPrefix);
        // At least one map must match: an empty list gives nextInt a bound of 0, which throws
        // IllegalArgumentException.
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }

}
