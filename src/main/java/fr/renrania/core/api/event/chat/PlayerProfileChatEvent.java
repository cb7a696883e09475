/*
 * Cancellable Bukkit event for a chat message. It carries the sender's profile, the original async
 * chat event and a PlayerMessageObject, and a listener can stop it with setCancelled(true).
 */
package fr.renrania.core.api.event.chat;

import fr.renrania.core.api.player.action.PlayerMessageObject;
import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Lombok's constructor covers all four instance fields in declaration order. Cancelled is passed
 * in too, and the value given replaces the false initializer.
 */
@AllArgsConstructor
@Getter
public class PlayerProfileChatEvent extends Event implements Cancellable {

    /**
     * Bukkit finds this event's listeners through the one static list that both handler methods
     * return.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private Player getPlayer() {
        return getPlayerProfile().getPlayer();
    }

    private final PlayerProfile playerProfile;
    private final AsyncPlayerChatEvent chatEvent;
    private final PlayerMessageObject messageObject;
    private boolean cancelled = false;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
