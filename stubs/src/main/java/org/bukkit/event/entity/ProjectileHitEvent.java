// Stand-in for the Bukkit API (org.bukkit.event.entity.ProjectileHitEvent): a projectile hitting
// something.
package org.bukkit.event.entity;

import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends EntityEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
