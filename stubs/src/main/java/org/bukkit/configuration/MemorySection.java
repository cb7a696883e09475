// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): a configuration section kept
// in memory as an ordered map; nested sections are MemorySections, paths use '.' as separator.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    /**
     * Paths always split on '.' here; Bukkit reads the separator from the root configuration's
     * options, which can change it.
     */
    public static final char SEPARATOR = '.';

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final String fullPath;

    /** A root section (a whole configuration). */
    protected MemorySection() {
        this.fullPath = "";
    }

    /** A child section named path under parent. */
    protected MemorySection(MemorySection parent, String path) {
        if (parent == null) {
            throw new IllegalArgumentException("Parent cannot be null");
        }
        this.fullPath = parent.fullPath.isEmpty() ? path : parent.fullPath + SEPARATOR + path;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(keys, this, "", deep);
        return keys;
    }

    private static void collectKeys(Set<String> keys, MemorySection section, String prefix, boolean deep) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            String key = prefix + entry.getKey();
            keys.add(key);
            if (deep && entry.getValue() instanceof MemorySection child) {
                collectKeys(keys, child, key + SEPARATOR, true);
            }
        }
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        collectValues(values, this, "", deep);
        return values;
    }

    private static void collectValues(Map<String, Object> values, MemorySection section, String prefix, boolean deep) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            String key = prefix + entry.getKey();
            values.put(key, entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection child) {
                collectValues(values, child, key + SEPARATOR, true);
            }
        }
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        // The fallback is null here, since this stub keeps no default values; Bukkit's get(path)
        // falls back to the root configuration's defaults.
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null");
        }
        if (path.isEmpty()) {
            return this;
        }
        MemorySection section = this;
        int start = 0;
        int dot;
        while ((dot = path.indexOf(SEPARATOR, start)) != -1) {
            Object next = section.map.get(path.substring(start, dot));
            if (!(next instanceof MemorySection child)) {
                return def;
            }
            section = child;
            start = dot + 1;
        }
        Object value = section.map.get(path.substring(start));
        return value == null ? def : value;
    }

    @Override
    public void set(String path, Object value) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Cannot set to an empty path");
        }
        int dot = path.lastIndexOf(SEPARATOR);
        MemorySection section = dot == -1 ? this : sectionFor(path.substring(0, dot), value != null);
        if (section == null) {
            return;
        }
        String key = path.substring(dot + 1);
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map<?, ?> values) {
            section.createSection(key, values);
        } else if (value instanceof ConfigurationSection other && value != section.map.get(key)) {
            section.createSection(key, other.getValues(false));
        } else {
            section.map.put(key, value);
        }
    }

    /** The section at the dotted path, created (replacing plain values) when create is set. */
    private MemorySection sectionFor(String path, boolean create) {
        MemorySection section = this;
        for (String key : path.split("\\" + SEPARATOR, -1)) {
            Object next = section.map.get(key);
            if (next instanceof MemorySection child) {
                section = child;
            } else if (create) {
                MemorySection child = new MemorySection(section, key);
                section.map.put(key, child);
                section = child;
            } else {
                return null;
            }
        }
        return section;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Cannot create section at empty path");
        }
        int dot = path.lastIndexOf(SEPARATOR);
        MemorySection section = dot == -1 ? this : sectionFor(path.substring(0, dot), true);
        String key = path.substring(dot + 1);
        MemorySection created = new MemorySection(section, key);
        section.map.put(key, created);
        return created;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            section.set(String.valueOf(entry.getKey()), entry.getValue());
        }
        return section;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        // A section at the path gives def here, where Bukkit's getString returns the section's
        // toString.
        return value != null && !(value instanceof ConfigurationSection) ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path, def) instanceof Number value ? value.intValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number value ? value.doubleValue() : def;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String toString() {
        // The text lists the values here, where Bukkit's MemorySection names the root
        // configuration's class instead.
        return getClass().getSimpleName() + "[path='" + fullPath + "', values=" + map + "]";
    }
}
