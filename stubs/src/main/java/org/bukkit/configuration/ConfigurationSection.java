// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection): a tree of values
// addressed by dotted paths ("spawn.x"), with typed getters that fall back to a default.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    /** The child keys; with deep, every path below this section too (e.g. "red" and "red.x"). */
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    /** Whether the path has a value. */
    boolean contains(String path);

    Object get(String path);

    Object get(String path, Object def);

    /** Sets the value; null removes the path; a Map becomes a section. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection createSection(String path, Map<?, ?> map);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    double getDouble(String path, double def);

    ConfigurationSection getConfigurationSection(String path);
}
