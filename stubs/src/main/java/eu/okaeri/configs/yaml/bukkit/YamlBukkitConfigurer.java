// Replacement for okaeri-configs (eu.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer): YAML
// files, read and written with snakeyaml; header and comments become "# ..." lines.
package eu.okaeri.configs.yaml.bukkit;

import eu.okaeri.configs.configurer.Configurer;
import eu.okaeri.configs.exception.OkaeriException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * It reads and writes with snakeyaml directly, while okaeri's YamlBukkitConfigurer goes through
 * Bukkit's YamlConfiguration.
 */
public class YamlBukkitConfigurer extends Configurer {

    @Override
    public Map<String, Object> read(String text) {
        // SafeConstructor builds only plain maps, lists and scalars, so objects Bukkit serialized
        // under a "==" key stay maps, unlike YamlConfiguration, which deserializes them.
        Object document = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
        if (document == null) return new LinkedHashMap<>();
        if (!(document instanceof Map)) throw new OkaeriException("The YAML document is not a map of keys");
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) document).entrySet()) {
            values.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return values;
    }

    @Override
    public String write(List<String> header, LinkedHashMap<String, Object> values, Map<String, List<String>> comments) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(4096);
        options.setSplitLines(false);
        options.setAllowUnicode(true);
        Yaml yaml = new Yaml(options);

        StringBuilder out = new StringBuilder();
        for (String line : header) {
            appendComment(out, line);
        }
        if (!header.isEmpty()) out.append('\n');
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            for (String line : comments.getOrDefault(entry.getKey(), Collections.emptyList())) {
                appendComment(out, line);
            }
            out.append(yaml.dump(Collections.singletonMap(entry.getKey(), entry.getValue())));
        }
        return out.toString();
    }

    private static void appendComment(StringBuilder out, String text) {
        for (String line : text.split("\n", -1)) {
            if (line.isEmpty()) {
                out.append('\n');
            } else {
                out.append(line.startsWith("#") ? line : "# " + line).append('\n');
            }
        }
    }
}
