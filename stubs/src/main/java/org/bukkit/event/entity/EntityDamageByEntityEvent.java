// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent): damage dealt by
// another entity; it has no list of its own, so listeners of EntityDamageEvent receive it too.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
