// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.world.properties.SlimeProperties):
// the world properties the code sets.
package com.grinderwolf.swm.api.world.properties;

public final class SlimeProperties {

    public static final SlimeProperty<String> DIFFICULTY = new SlimeProperty<>("difficulty");
    public static final SlimeProperty<Boolean> PVP = new SlimeProperty<>("pvp");

    private SlimeProperties() {
    }
}
