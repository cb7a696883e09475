// Replacement for okaeri-configs (eu.okaeri.configs.configurer.Configurer): the file format of a
// config: reads a document into plain values (maps, lists, scalars) and writes them back with
// the header and the comments.
package eu.okaeri.configs.configurer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Configurer {

    /** The document's top-level keys and their plain values. */
    public abstract Map<String, Object> read(String text);

    /**
     * The document for these top-level values, in order, with the header lines at the top and
     * each key's comment lines above it.
     */
    public abstract String write(List<String> header, LinkedHashMap<String, Object> values, Map<String, List<String>> comments);
}
