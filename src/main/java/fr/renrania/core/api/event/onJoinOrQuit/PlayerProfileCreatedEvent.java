/*
 * Bukkit event raised with a newly created PlayerProfile. Its handwritten constructor stores the
 * profile, and Lombok adds getPlayerProfile.
 */
package fr.renrania.core.api.event.onJoinOrQuit;

import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class PlayerProfileCreatedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Private, so listeners reach the player through the profile instead.
     */
    private Player getPlayer() {
        return getPlayerProfile().getPlayer();
    }

    private final PlayerProfile playerProfile;

    public PlayerProfileCreatedEvent(PlayerProfile playerProfile) {
        this.playerProfile = playerProfile;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
