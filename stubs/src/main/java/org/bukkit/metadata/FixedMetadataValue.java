// Stand-in for the Bukkit API (org.bukkit.metadata.FixedMetadataValue): a metadata value fixed at
// creation.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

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
    public Object value() {
        return value;
    }

    @Override
    public int asInt() {
        return value instanceof Number n ? n.intValue() : value instanceof String s ? parse(s).intValue() : asBooleanNumber();
    }

    @Override
    public long asLong() {
        return value instanceof Number n ? n.longValue() : value instanceof String s ? parse(s).longValue() : asBooleanNumber();
    }

    @Override
    public double asDouble() {
        return value instanceof Number n ? n.doubleValue() : value instanceof String s ? parse(s).doubleValue() : asBooleanNumber();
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
    public String asString() {
        return value == null ? "" : value.toString();
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    @Override
    public void invalidate() {
        // A fixed value never changes.
    }

    private int asBooleanNumber() {
        return value instanceof Boolean b && b ? 1 : 0;
    }

    private static Double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    @Override
    public String toString() {
        return "FixedMetadataValue{" + value + "}";
    }
}
