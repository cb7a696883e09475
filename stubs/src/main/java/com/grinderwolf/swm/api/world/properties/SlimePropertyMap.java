// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.world.properties.SlimePropertyMap):
// the property values of a world.
package com.grinderwolf.swm.api.world.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public class SlimePropertyMap {

    private final Map<SlimeProperty<?>, Object> values = new LinkedHashMap<>();

    public void setString(SlimeProperty<String> property, String value) {
        values.put(property, value);
    }

    public void setBoolean(SlimeProperty<Boolean> property, boolean value) {
        values.put(property, value);
    }

    public SlimePropertyMap copy() {
        SlimePropertyMap copy = new SlimePropertyMap();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
