// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says
// about a plug-in (name, version, main class, dependencies).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<String> depend;
    private final List<String> softDepend;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this(pluginName, pluginVersion, mainClass, List.of(), List.of());
    }

    private PluginDescriptionFile(String name, String version, String main, List<String> depend,
                                  List<String> softDepend) {
        if (name == null || !name.matches("[A-Za-z0-9 _.-]+")) {
            // Bukkit reports a bad plugin.yml with the checked InvalidDescriptionException; this
            // stub throws IllegalArgumentException.
            throw new IllegalArgumentException("Invalid plug-in name: " + name);
        }
        // Unlike Bukkit, this stub does not reject a main class inside the org.bukkit package.
        if (main == null || main.isEmpty()) {
            throw new IllegalArgumentException("Plug-in " + name + " has no main class");
        }
        this.name = name.replace(' ', '_');
        // A missing version becomes an empty string here; Bukkit refuses such a plugin.yml.
        this.version = version == null ? "" : version;
        this.main = main;
        this.depend = Collections.unmodifiableList(depend);
        this.softDepend = Collections.unmodifiableList(softDepend);
    }

    /**
     * Reads a plugin.yml.
     */
    public PluginDescriptionFile(InputStream stream) {
        this(load(stream));
    }

    private PluginDescriptionFile(Map<?, ?> map) {
        this(string(map, "name"), string(map, "version"), string(map, "main"), list(map.get("depend")),
                list(map.get("softdepend")));
    }

    private static Map<?, ?> load(InputStream stream) {
        Object root = new Yaml().load(stream);
        if (!(root instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("plugin.yml is not a map");
        }
        return map;
    }

    private static String string(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    private static List<String> list(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof Iterable<?> iterable) {
            for (Object element : iterable) {
                list.add(String.valueOf(element));
            }
        } else if (value != null) {
            list.add(value.toString());
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    /**
     * "name vversion", as in the server's log lines.
     */
    public String getFullName() {
        return name + " v" + version;
    }
}
