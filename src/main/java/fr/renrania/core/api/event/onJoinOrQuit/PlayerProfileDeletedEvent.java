/*
 * Bukkit event raised when a PlayerProfile is deleted. It also carries a Gson JsonObject, and the
 * constructor stores both references as given, with Lombok adding their getters.
 */
package fr.renrania.core.api.event.onJoinOrQuit;

import com.google.gson.JsonObject;

import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class PlayerProfileDeletedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Private, so listeners reach the player through getPlayerProfile().
     */
    private Player getPlayer() {
        return getPlayerProfile().getPlayer();
    }

    private final PlayerProfile playerProfile;
    private final JsonObject json;

    public PlayerProfileDeletedEvent(PlayerProfile playerProfile, JsonObject json) {
        this.playerProfile = playerProfile;
        this.json = json;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
