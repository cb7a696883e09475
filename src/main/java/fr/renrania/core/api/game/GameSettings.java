package fr.renrania.core.api.game;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.renrania.core.api.map.Map;
import fr.renrania.core.api.map.MapManager;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Per-game configuration: size limits, world, map and named spawn lists.
 */
@Getter @Setter
public class GameSettings {

    private final GameSize gameSize;

    /**
     * Each name maps to an ordered list of locations, and repeated adds append to it.
     */
    private final ConcurrentMap<String, List<Location>> locations;

    private World world;
    private String worldTemplate;
    private Map map;
    private double maxY;

    private static Gson gson = null;

    private final long createdAt;

    public GameSettings(GameSize gameSize) {
        createdAt = System.currentTimeMillis();
        this.gameSize = gameSize;
        this.locations = new ConcurrentHashMap<>();
    }

    public void setWorldTemplate(String worldName) {
        // Reference comparison, so only the same String object returns early.
        if(worldTemplate == worldName)
            return;

        // The name is updated even when no map is found. In that case the previous map stays.
        this.worldTemplate = worldName;
        Map newMap = MapManager.getMap(worldName);

        if(newMap == null)
            return;

        this.map = newMap;
    }

    /**
     * Sets only the name and leaves the map untouched.
     */
    public void setWorldTemplateName(String worldName) {
        this.worldTemplate = worldName;
    }

    public void addLocation(String name, Location location) {
        this.locations.computeIfAbsent(name, k -> Lists.newArrayList()).add(location);
    }

    public void addLocations(String name, Location... locations) {
        for (Location location : locations) {
            addLocation(name, location);
        }
    }


    public Location getLocation(String name) {
        // The first location added under this name.
        return getLocations(name).get(0);
    }

    public void removeLocation(String name) {
        locations.remove(name);
    }

    public Optional<Location> getRandomLocation(String name) {
        List<Location> locs = getLocations(name);
        // Random index in [0, size). With 3 locations and a draw of 2, two are skipped and the
        // third is returned. An empty list yields empty.
        long toSkip = locs.isEmpty() ? 0 : ThreadLocalRandom.current().nextInt(locs.size());
        for (Location location : locs) {
            if(toSkip > 0) {
                toSkip--;
                continue;
            }
            return Optional.of(location);
        }

        return Optional.empty();
    }

    public List<Location> getLocations(String name) {
        return this.locations.get(name);
    }

    // JSON
    public String toJson() {
        // One Gson instance is created lazily and shared by all settings.
        if(gson == null)
            gson = new GsonBuilder().create();

        return gson.toJson(this);
    }

    public static GameSettings fromJson(String json) {
        if(gson == null)
            gson = new GsonBuilder().create();

        return gson.fromJson(json, GameSettings.class);
    }
}
