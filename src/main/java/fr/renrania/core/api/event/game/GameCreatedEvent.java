/*
 * Bukkit event raised with the SimpleGame that was created. Lombok supplies a constructor taking
 * the game and its getter, and both handler methods share one static list.
 */
package fr.renrania.core.api.event.game;

import fr.renrania.core.api.game.SimpleGame;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@RequiredArgsConstructor
@Getter
public class GameCreatedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final SimpleGame<?, ?> game;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
