/*
 * Holds one game map's id, display name, format, optional center location, named spawn points and
 * free-form metadata read from configuration. Lombok generates a null-checked constructor taking
 * id, displayName and format, plus getters, a centerLocation setter, equals and hashCode. The
 * spawns and metaDatas maps are concurrent maps that are filled after construction and queried by
 * the helpers below.
 */
package fr.renrania.core.api.map;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NonNull;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class Map {

    @NonNull String id;
    @NonNull String displayName;
    @NonNull MapFormat format;
    @NonFinal MapLocation centerLocation;
    ConcurrentHashMap<String, MapLocation> spawns  = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, Object> metaDatas = new ConcurrentHashMap<>();

    // ================================================================================================================
    // =                                               METADATA                                                       =
    // ================================================================================================================

    public String getDescription() {
        // Returns null when the key is absent; a non-String value makes the cast throw
        // ClassCastException.
        return (String) metaDatas.get("description");
    }

    public String getAuthor() {
        return (String) metaDatas.get("author");
    }

    // ================================================================================================================
    // =                                               SPAWNS                                                         =
    // ================================================================================================================

    public MapLocation getSpawn(String spawnName) {
        return this.spawns.get(spawnName);
    }

    public MapLocation getSpawnIsPresentOrAnotherSpawn(String spawnName, String anotherSpawnName) {
        // The fallback spawn is looked up before the call, and null comes back when neither spawn
        // exists.
        return this.spawns.getOrDefault(spawnName, this.spawns.get(anotherSpawnName));
    }

    public MapLocation getRandomSpawn() {
        // Copying the values to an array first keeps the index valid even if spawns change
        // concurrently; with three spawns, nextInt(3) picks index 0, 1 or 2.
        Object[] values = this.spawns.values().toArray();
        if (values.length == 0) return null;
        return (MapLocation) values[ThreadLocalRandom.current().nextInt(values.length)];
    }

    /**
     * Falls back to a random spawn, or to null when the map has no spawns.
     */
    public MapLocation getSpawnIsPresentOrRandomSpawn(String spawnName) {
        MapLocation spawn = this.spawns.get(spawnName);
        return spawn != null ? spawn : this.getRandomSpawn();
    }

    // ================================================================================================================
    // =                                             METADATA / Objects                                               =
    // ================================================================================================================

    public Object getMetaData(String metaData) {
        return this.metaDatas.get(metaData);
    }

    /**
     * Returns other only when the key is absent, since ConcurrentHashMap never stores null values.
     */
    public Object getMetaDataOrElse(String metaData, Object other) {
        return this.metaDatas.getOrDefault(metaData, other);
    }

}
