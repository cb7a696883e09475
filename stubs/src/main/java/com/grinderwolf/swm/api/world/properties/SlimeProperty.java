// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.world.properties.SlimeProperty): a
// named world property.
package com.grinderwolf.swm.api.world.properties;

public final class SlimeProperty<T> {

    private final String name;

    public SlimeProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
