// Stand-in implementation of the Bukkit API's metadata storage (org.bukkit.metadata.Metadatable):
// per key, at most one value per owning plug-in; objects of the stand-in server delegate to it.
package standin.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class StandInMetadataStore implements Metadatable {
    private final Map<String, Map<Plugin, MetadataValue>> values = new LinkedHashMap<>();

    @Override
    public synchronized void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        if (newMetadataValue == null || newMetadataValue.getOwningPlugin() == null) {
            throw new IllegalArgumentException("metadata value and its owning plugin cannot be null");
        }
        values.computeIfAbsent(metadataKey, k -> new LinkedHashMap<>()).put(newMetadataValue.getOwningPlugin(), newMetadataValue);
    }

    @Override
    public synchronized List<MetadataValue> getMetadata(String metadataKey) {
        Map<Plugin, MetadataValue> byPlugin = values.get(metadataKey);
        // A fresh, modifiable list is returned here, whereas the Bukkit API's metadata store
        // returns an unmodifiable list, which is empty for an unknown key.
        return byPlugin == null ? new ArrayList<>() : new ArrayList<>(byPlugin.values());
    }

    @Override
    public synchronized boolean hasMetadata(String metadataKey) {
        Map<Plugin, MetadataValue> byPlugin = values.get(metadataKey);
        return byPlugin != null && !byPlugin.isEmpty();
    }

    @Override
    public synchronized void removeMetadata(String metadataKey, Plugin owningPlugin) {
        Map<Plugin, MetadataValue> byPlugin = values.get(metadataKey);
        if (byPlugin != null) {
            byPlugin.remove(owningPlugin);
            if (byPlugin.isEmpty()) {
                values.remove(metadataKey);
            }
        }
    }
}
