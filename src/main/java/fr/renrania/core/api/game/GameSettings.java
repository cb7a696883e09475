/*
 * Holds one game's setup: its size limits, named lists of locations, world, template and map, a
 * maximum Y and a creation time. Locations are grouped by name, so one name can hold several
 * points and be read as its first point or a random one. Settings convert to and from JSON through
 * one shared Gson, which writes each location as its world name plus coordinates. The world field
 * itself is not written, so it is null after reading.
 */
package fr.renrania.core.api.game;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import fr.renrania.core.api.map.Map;
import fr.renrania.core.api.map.MapManager;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

@Getter @Setter
public class GameSettings {

    private final GameSize gameSize;

    /**
     * Maps a name to its points. A name's list is created by its first addLocation call.
     */
    private final ConcurrentMap<String, List<Location>> locations;

    /**
     * Not written to JSON: a location keeps its world's name instead.
     */
    private transient World world;
    private String worldTemplate;
    private Map map;
    private double maxY;

    private static Gson gson = null;

    /**
     * Set in milliseconds since the epoch when constructed. When reading, Gson fills it from the
     * JSON.
     */
    private final long createdAt;

    public GameSettings(GameSize gameSize) {
        createdAt = System.currentTimeMillis();
        this.gameSize = gameSize;
        this.locations = new ConcurrentHashMap<>();
    }

    /**
     * Sets the template name, and also the map when MapManager knows that name. For an unknown
     * name the old map stays, paired with the new name.
     */
    public void setWorldTemplate(String worldName) {
        if(worldTemplate == worldName)
            return;

        this.worldTemplate = worldName;
        Map newMap = MapManager.getMap(worldName);

        if(newMap == null)
            return;

        this.map = newMap;
    }

    /**
     * Changes the name only and leaves the map as it is.
     */
    public void setWorldTemplateName(String worldName) {
        this.worldTemplate = worldName;
    }

    public void addLocation(String name, Location location) {
        // Appends, so adding the same point twice stores it twice.
        this.locations.computeIfAbsent(name, k -> Lists.newArrayList()).add(location);
    }

    public void addLocations(String name, Location... locations) {
        for (Location location : locations) {
            addLocation(name, location);
        }
    }


    public Location getLocation(String name) {
        // The first location added under this name, null for a name never added.
        List<Location> locs = getLocations(name);
        return locs == null ? null : locs.get(0);
    }

    public void removeLocation(String name) {
        locations.remove(name);
    }

    /**
     * Draws an index from 0 to size minus 1 and skips that many points. With three points, a draw
     * of 2 skips two and returns the third. An unknown or empty name gives empty.
     */
    public Optional<Location> getRandomLocation(String name) {
        List<Location> locs = this.locations.getOrDefault(name, Collections.emptyList());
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

    /**
     * Returns the stored list itself, or null for a name that is not stored.
     */
    public List<Location> getLocations(String name) {
        return this.locations.get(name);
    }

    // JSON
    public String toJson() {
        // Gson skips the static gson field and the transient world. The JSON holds the size,
        // locations, template, map, maxY and createdAt.
        return gson().toJson(this);
    }

    /**
     * Each location read back gets its world from Bukkit by name, or null if no such world is
     * loaded. The world field stays null until it is set.
     */
    public static GameSettings fromJson(String json) {
        return gson().fromJson(json, GameSettings.class);
    }

    /**
     * One Gson instance is created lazily and shared by all settings. A location is written as its
     * world's name and coordinates, and read back with that world.
     */
    private static Gson gson() {
        if(gson == null)
            gson = new GsonBuilder()
                    .registerTypeAdapter(Location.class, (JsonSerializer<Location>) (location, type, context) -> {
                        JsonObject json = new JsonObject();
                        // Without a world the key is left out, and reading it back gives a
                        // location with no world.
                        if(location.getWorld() != null)
                            json.addProperty("world", location.getWorld().getName());
                        json.addProperty("x", location.getX());
                        json.addProperty("y", location.getY());
                        json.addProperty("z", location.getZ());
                        json.addProperty("yaw", location.getYaw());
                        json.addProperty("pitch", location.getPitch());
                        return json;
                    })
                    .registerTypeAdapter(Location.class, (JsonDeserializer<Location>) (element, type, context) -> {
                        JsonObject json = element.getAsJsonObject();
                        World world = json.has("world") ? Bukkit.getWorld(json.get("world").getAsString()) : null;
                        return new Location(world, json.get("x").getAsDouble(), json.get("y").getAsDouble(),
                                json.get("z").getAsDouble(), json.get("yaw").getAsFloat(), json.get("pitch").getAsFloat());
                    })
                    .create();
        return gson;
    }
}
