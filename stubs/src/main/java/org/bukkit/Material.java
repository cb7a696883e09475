// Stand-in for the Bukkit API (org.bukkit.Material): the 1.8-era item and block types the plug-in names,
// with their maximum stack sizes.
package org.bukkit;

public enum Material {
    AIR(0),
    STONE,
    DIRT,
    WOOL,
    CARPET,
    STAINED_GLASS_PANE,
    SKULL_ITEM,
    ARROW,
    COMPASS,
    STRING,
    DIAMOND,
    DIAMOND_SWORD(1),
    LEATHER_HELMET(1),
    LEATHER_CHESTPLATE(1),
    LEATHER_LEGGINGS(1),
    LEATHER_BOOTS(1);

    private final int maxStack;

    Material() {
        this(64);
    }

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }
}
