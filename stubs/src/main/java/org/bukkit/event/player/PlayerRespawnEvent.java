// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerRespawnEvent): a player respawning.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * No respawn location here, unlike Bukkit's getRespawnLocation and setRespawnLocation.
 */
public class PlayerRespawnEvent extends PlayerEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    public PlayerRespawnEvent(Player respawnPlayer) {
        super(respawnPlayer);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
