// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityEvent): an event about one entity.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
}
