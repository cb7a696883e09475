// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): a configuration section kept
// in memory as an ordered map; nested sections are MemorySections, paths use '.' as separator.
// Values missing here are looked up in the root configuration's defaults, if it has any.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    public static final char SEPARATOR = '.';

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final MemorySection root;
    private final String path;
    private final String fullPath;

    /** A root section (a whole configuration). */
    protected MemorySection() {
        this.parent = null;
        this.root = this;
        this.path = "";
        this.fullPath = "";
    }

    /** A child section named path under parent. */
    protected MemorySection(MemorySection parent, String path) {
        if (parent == null) {
            throw new IllegalArgumentException("Parent cannot be null");
        }
        this.parent = parent;
        this.root = parent.root;
        this.path = path;
        this.fullPath = parent.fullPath.isEmpty() ? path : parent.fullPath + SEPARATOR + path;
    }

    /** The defaults of the whole configuration; only a root configuration has some. */
    protected ConfigurationSection getDefaultsSection() {
        return null;
    }

    /** Whether the default values count as this configuration's own (keys, values, saving). */
    protected boolean copiesDefaults() {
        return false;
    }

    private ConfigurationSection defaults() {
        return root.getDefaultsSection();
    }

    private String fullPathOf(String relative) {
        return fullPath.isEmpty() ? relative : fullPath + SEPARATOR + relative;
    }

    protected Object getDefault(String path) {
        ConfigurationSection defaults = defaults();
        return defaults == null ? null : defaults.get(fullPathOf(path));
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        ConfigurationSection defaults = defaults();
        if (defaults != null && root.copiesDefaults()) {
            ConfigurationSection defaultSection = fullPath.isEmpty() ? defaults : defaults.getConfigurationSection(fullPath);
            if (defaultSection != null) {
                keys.addAll(defaultSection.getKeys(deep));
            }
        }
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
        ConfigurationSection defaults = defaults();
        if (defaults != null && root.copiesDefaults()) {
            ConfigurationSection defaultSection = fullPath.isEmpty() ? defaults : defaults.getConfigurationSection(fullPath);
            if (defaultSection != null) {
                values.putAll(defaultSection.getValues(deep));
            }
        }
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
    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public String getName() {
        return path;
    }

    @Override
    public ConfigurationSection getParent() {
        return parent;
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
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
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null && !(value instanceof ConfigurationSection) ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, getDefault(path) instanceof Number def ? def.intValue() : 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path, def) instanceof Number value ? value.intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, getDefault(path) instanceof Boolean def && def);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, getDefault(path) instanceof Number def ? def.doubleValue() : 0);
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number value ? value.doubleValue() : def;
    }

    @Override
    public long getLong(String path) {
        return getLong(path, getDefault(path) instanceof Number def ? def.longValue() : 0);
    }

    @Override
    public long getLong(String path, long def) {
        return get(path, def) instanceof Number value ? value.longValue() : def;
    }

    @Override
    public List<?> getList(String path) {
        return getList(path, getDefault(path) instanceof List<?> def ? def : null);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        return get(path, def) instanceof List<?> value ? value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object item : list) {
                if (item instanceof String || item instanceof Number || item instanceof Boolean || item instanceof Character) {
                    result.add(String.valueOf(item));
                }
            }
        }
        return result;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object item : list) {
                if (item instanceof Number number) {
                    result.add(number.intValue());
                } else if (item instanceof String text) {
                    try {
                        result.add(Integer.valueOf(text.trim()));
                    } catch (NumberFormatException ignored) {
                        // not a number: skipped
                    }
                } else if (item instanceof Character character) {
                    result.add((int) character);
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "', values=" + map + "]";
    }
}
