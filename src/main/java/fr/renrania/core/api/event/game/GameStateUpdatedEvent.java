/*
 * Bukkit event holding a game and its state before and after a change. Because all three fields
 * are final, Lombok's constructor takes them in the order game, oldState, newState.
 */
package fr.renrania.core.api.event.game;

import fr.renrania.core.api.game.SimpleGame;
import fr.renrania.core.api.game.enums.GameState;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@RequiredArgsConstructor
@Getter
public class GameStateUpdatedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final SimpleGame<?, ?> game;
    private final GameState oldState, newState;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
