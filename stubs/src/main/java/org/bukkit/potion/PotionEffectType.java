// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): named effect types with their ids.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP");

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + id + ", " + name + "]";
    }
}
