// Stand-in for the Bukkit API (org.bukkit.metadata.FixedMetadataValue): a metadata value fixed at
// creation.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Only asBoolean and getOwningPlugin exist here; Bukkit's class also offers value(), asInt(),
 * asString(), invalidate() and more.
 */
public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        if (owningPlugin == null) {
            throw new IllegalArgumentException("owningPlugin cannot be null");
        }
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public boolean asBoolean() {
        if (value instanceof Boolean b) {
            return b;
        }
        if (value instanceof Number n) {
            return n.intValue() != 0;
        }
        if (value instanceof String s) {
            return Boolean.parseBoolean(s);
        }
        return value != null;
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    @Override
    public String toString() {
        return "FixedMetadataValue{" + value + "}";
    }
}
