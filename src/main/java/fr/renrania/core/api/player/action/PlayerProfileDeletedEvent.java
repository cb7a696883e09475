/*
 * Bukkit event that carries a deleted PlayerProfile together with a JSON object supplied by
 * whoever fires it; listeners read both through the generated getters.
 */
package fr.renrania.core.api.player.action;

import com.google.gson.JsonObject;

import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerProfileDeletedEvent extends Event {

    /**
     * Bukkit needs both the static getHandlerList and the instance getHandlers, and both return
     * this one shared list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    @Getter
    private final PlayerProfile playerProfile;

    @Getter
    private final JsonObject json;

    private Player getPlayer(){
        return getPlayerProfile().getPlayer();
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public PlayerProfileDeletedEvent(PlayerProfile playerProfile, JsonObject json) {
        this.playerProfile = playerProfile;
        this.json = json;
    }
}
