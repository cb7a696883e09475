// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent): damage dealt by
// another entity; it has no list of its own, so listeners of EntityDamageEvent receive it too.
package org.bukkit.event.entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
}
