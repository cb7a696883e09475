/*
 * Bukkit event for a player leaving a game. It holds the profile and the game, and Lombok's
 * constructor takes them in that order.
 */
package fr.renrania.core.api.event.game;

import fr.renrania.core.api.game.SimpleGame;
import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@RequiredArgsConstructor
@Getter
public class PlayerLeaveGameEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Private, so only this class calls it. Listeners get the player through getPlayerProfile().
     */
    private Player getPlayer() {
        return getPlayerProfile().getPlayer();
    }

    private final PlayerProfile playerProfile;
    private final SimpleGame<?, ?> game;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
