/*
 * Bukkit event for a player entering a game. It holds the profile, the GamePlayer and the
 * SimpleGame, and Lombok's constructor takes them in that order.
 */
package fr.renrania.core.api.event.game;

import fr.renrania.core.api.game.GamePlayer;
import fr.renrania.core.api.game.SimpleGame;
import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@RequiredArgsConstructor
@Getter
public class PlayerJoinGameEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Public, and it looks up the Bukkit player through the profile on each call instead of
     * storing it.
     */
    public Player getPlayer() {
        return getPlayerProfile().getPlayer();
    }

    private final PlayerProfile playerProfile;
    private final GamePlayer gamePlayer;
    private final SimpleGame<?, ?> game;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
