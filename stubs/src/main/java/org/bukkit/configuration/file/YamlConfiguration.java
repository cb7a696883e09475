// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): a file configuration
// read and written as YAML with snakeyaml (block style, 2-space indent, header as leading '#' lines).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static final String COMMENT_PREFIX = "# ";
    private static final String BLANK_CONFIG = "{}\n";

    private final Yaml yaml;

    public YamlConfiguration() {
        DumperOptions dumperOptions = new DumperOptions();
        // The indent is fixed at 2 here, where Bukkit's YamlConfiguration takes it from its
        // options on each save.
        dumperOptions.setIndent(2);
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setAllowUnicode(true);
        dumperOptions.setWidth(Integer.MAX_VALUE);
        LoaderOptions loaderOptions = new LoaderOptions();
        // SafeConstructor and the plain Representer don't know ConfigurationSerializable or '=='
        // type keys the way Bukkit's own YAML constructor and representer do, so such entries load
        // as plain maps, and sections must be turned into maps by toPlain before dumping.
        this.yaml = new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions, loaderOptions);
    }

    @Override
    public String saveToString() {
        String dump = yaml.dump(toPlain(getValues(false)));
        if (dump.equals(BLANK_CONFIG)) {
            dump = "";
        }
        return buildHeader() + dump;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        if (contents == null) {
            throw new IllegalArgumentException("Contents cannot be null");
        }
        Object input;
        try {
            input = yaml.load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        } catch (ClassCastException e) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        if (input != null && !(input instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        map.clear();
        String header = parseHeader(contents);
        if (!header.isEmpty()) {
            options().header(header);
        }
        if (input != null) {
            fill(this, (Map<?, ?>) input);
        }
    }

    private static void fill(ConfigurationSection section, Map<?, ?> input) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map<?, ?> child) {
                fill(section.createSection(key), child);
            } else {
                section.set(key, entry.getValue());
            }
        }
    }

    /** Sections become maps and lists are walked, so that snakeyaml writes plain YAML. */
    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection section) {
            return toPlain(section.getValues(false));
        }
        if (value instanceof Map<?, ?> values) {
            Map<String, Object> plain = new LinkedHashMap<>();
            values.forEach((key, child) -> plain.put(String.valueOf(key), toPlain(child)));
            return plain;
        }
        if (value instanceof List<?> list) {
            List<Object> plain = new ArrayList<>(list.size());
            list.forEach(item -> plain.add(toPlain(item)));
            return plain;
        }
        return value;
    }

    /** The leading '#' comment lines, without their marks; empty when there are none. */
    private static String parseHeader(String contents) {
        StringBuilder header = new StringBuilder();
        boolean readingHeader = true;
        for (String line : contents.split("\r?\n", -1)) {
            if (!readingHeader) {
                break;
            }
            if (line.startsWith("#")) {
                if (header.length() > 0) {
                    header.append('\n');
                }
                String text = line.substring(1);
                header.append(text.startsWith(" ") ? text.substring(1) : text);
            } else {
                readingHeader = false;
            }
        }
        return header.toString();
    }

    private String buildHeader() {
        String header = options().header();
        if (header == null || header.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String line : header.split("\r?\n", -1)) {
            builder.append(line.isEmpty() ? "#" : COMMENT_PREFIX + line).append('\n');
        }
        return builder.append('\n').toString();
    }

    /**
     * Loads the file; a missing file gives an empty configuration, an unreadable or invalid one an
     * empty configuration and a logged error.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null");
        }
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a missing file reads as an empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            logger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    private static Logger logger() {
        // With no server set, errors go to a logger named after this class, where Bukkit's
        // loadConfiguration logs through Bukkit.getLogger().
        return Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getLogger(YamlConfiguration.class.getName());
    }
}
