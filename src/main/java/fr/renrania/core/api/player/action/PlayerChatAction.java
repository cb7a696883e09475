/*
 * Routes a player's chat messages to a handler registered for their UUID. addAction stores one
 * Consumer per UUID, replacing any earlier one, and executeAction passes a message to it, except
 * the literal "annuler", which drops the handler and sends the player a confirmation if they are
 * online.
 */
package fr.renrania.core.api.player.action;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerChatAction {

    /**
     * Shared by all callers and safe for concurrent access; holds at most one handler per player.
     */
    @Getter
    private static final ConcurrentHashMap<UUID, Consumer<String>> actions = new ConcurrentHashMap<>();

    public static boolean hasAction(UUID uuid) {
        return actions.get(uuid) != null;
    }

    public static boolean hasAction(Player player) {
        return actions.get(player.getUniqueId()) != null;
    }

    public static void addAction(UUID uuid, Consumer<String> messageConsumer) {
        actions.put(uuid, messageConsumer);
    }
    public static void addAction(Player player, Consumer<String> messageConsumer) {
        addAction(player.getUniqueId(), messageConsumer);
    }

    public static void executeAction(UUID uuid, String message, boolean removeAfterExecution) {
        Consumer<String> action = actions.get(uuid);
        // With no handler registered, the message is ignored and nothing is removed.
        if (action == null) return;
        // message must not be null, since equals is called on it.
        if (!message.equals("annuler"))
            action.accept(message);
        else {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null && player.isOnline())
                player.sendMessage("§6[CCore] §aModification annulé avec succès !");
        }
        // Removal rule: a normal message removes the handler only when removeAfterExecution is
        // true. "annuler" always removes it.
        if (removeAfterExecution || message.equals("annuler"))
            actions.remove(uuid);
    }

    public static void executeAction(Player player, String message, boolean removeAfterExecution) {
        executeAction(player.getUniqueId(), message, removeAfterExecution);
    }
    /**
     * These overloads keep the handler after it runs, so it handles every later message until
     * "annuler" or removeAction.
     */
    public static void executeAction(UUID uuid, String message) {
        executeAction(uuid, message, false);
    }
    public static void executeAction(Player player, String message) {
        executeAction(player.getUniqueId(), message, false);
    }


    public static void removeAction(UUID playerId) {
        actions.remove(playerId);
    }

    public static void removeAction(Player player) {
        actions.remove(player.getUniqueId());
    }

}
