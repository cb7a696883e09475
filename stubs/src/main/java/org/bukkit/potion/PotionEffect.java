// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffect): an effect type with duration (ticks),
// amplifier and display flags.
package org.bukkit.potion;

import java.util.Objects;

/**
 * Only the type and amplifier have getters here; Bukkit's PotionEffect also has getDuration,
 * isAmbient and hasParticles.
 */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean particles;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        if (type == null) {
            throw new IllegalArgumentException("effect type cannot be null");
        }
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PotionEffect other && type == other.type && duration == other.duration
                && amplifier == other.amplifier && ambient == other.ambient && particles == other.particles;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, duration, amplifier, ambient, particles);
    }

    @Override
    public String toString() {
        return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : "");
    }
}
