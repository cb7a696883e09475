// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity): an entity with health and
// potion effects.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {

    double getHealth();

    void setHealth(double health);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();
}
