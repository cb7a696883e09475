// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.world.properties.SlimeProperty): a
// named world property with its default value.
package com.grinderwolf.swm.api.world.properties;

public final class SlimeProperty<T> {

    private final String name;
    private final T defaultValue;

    public SlimeProperty(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
