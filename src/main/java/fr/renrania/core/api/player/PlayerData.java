/*
 * Base for per-player records. Lombok generates accessors for the creation time, prefix, coins and
 * moderator, vanish and waiting flags, while subclasses supply the name and UUID. Free-form values
 * are kept in a JSONObject behind typed get, set, change and remove helpers. The prefix helpers
 * read the first characters of the prefix string.
 */
package fr.renrania.core.api.player;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.utils.Scheduler;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONObject;

@Getter
@Setter
public abstract class PlayerData {
    /**
     * Creation time in whole seconds since the epoch, truncated to int in the constructor.
     */
    private final int unix;
    private String prefix = null;
    private int coins;
    private boolean mod;
    private boolean vanish = false;
    private boolean isWaiting = false;

    /**
     * Writing setWaiting by hand stops Lombok generating it for isWaiting, so every caller goes
     * through this logging version.
     */
    public void setWaiting(boolean waiting) {
        // The flag is written during this call; only the log line is written by the async task.
        this.isWaiting = waiting;
        Scheduler.runAsync(CCoreAPI.getPlugin(), () -> {
            CCoreAPI.log("[PlayerData] isWaiting set to " + waiting);
        });
    }

    /**
     * Starts empty; every accessor below reads and writes it.
     */
    private JSONObject json = new JSONObject();

    public PlayerData(){
        this.unix = (int) (System.currentTimeMillis() / 1000);
    }

    public abstract String getName();

    public abstract UUID getUUID();

    public Object get(String key){
        return this.getJson().get(key);
    }

    public String getString(String key){
        // The typed getters follow org.json rules: a missing key or a value that cannot be
        // converted throws JSONException instead of returning a default.
        return this.getJson().getString(key);
    }

    public int getInt(String key){
        return this.getJson().getInt(key);
    }

    public double getDouble(String key){
        return this.getJson().getDouble(key);
    }

    public long getLong(String key){
        return this.getJson().getLong(key);
    }

    public boolean getBoolean(String key){
        return this.getJson().getBoolean(key);
    }

    public float getFloat(String key){
        return this.getJson().getFloat(key);
    }

    public boolean has(String key){
        return this.getJson().has(key);
    }

    public void change(String key, Object value){
        // The remove call does not change the result, because put already replaces an existing
        // value.
        this.getJson().remove(key);
        this.getJson().put(key, value);
    }

    public void remove(String key){
        this.getJson().remove(key);
    }

    public void set(String key, Object value){
        this.getJson().put(key, value);
    }

    @Deprecated
    public String getShortPrefixFixed(){
        // The prefix §7Joueur yields §7, while a prefix such as §cAdmin yields §cAdmin followed by
        // a space.
        return this.getPrefix().equals("§7Joueur") ? "§7" : this.getPrefix() + " ";
    }

    public String getColoredPrefix(){
        // The first two characters are kept, so §cAdmin gives §c; a prefix shorter than two
        // characters throws.
        return this.getPrefix().substring(0, 2);
    }
}
