/*
 * Listens for six player actions (block and entity interaction, breaking, placing, dropping items
 * and chat) and sends each through one check that cancels the event and warns the player. Every
 * handler runs at LOWEST priority, the first Bukkit calls, so listeners at later priorities
 * already see the event cancelled. ignoreCancelled skips events that something else has already
 * cancelled.
 */
package fr.renrania.core.api.player.action;

import fr.renrania.core.api.database.DatabaseManager;
import fr.renrania.core.api.database.Databases;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Cancels what a player whose actions are blocked in the players table tries to do
 * (DatabaseManager.blockPlayerActions / blockAllsPlayerActions). With MySQL off, nobody is blocked.
 */
public class PlayerBlockAction implements Listener {

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        cancelIfBlocked(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInteractEntity(PlayerInteractEntityEvent event) {
        cancelIfBlocked(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        cancelIfBlocked(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        cancelIfBlocked(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent event) {
        cancelIfBlocked(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        // AsyncPlayerChatEvent is usually fired off the main thread, so for chat the database
        // check runs on that thread.
        cancelIfBlocked(event.getPlayer(), event);
    }

    /**
     * The blocked flag is read from the database on each call.
     */
    private void cancelIfBlocked(Player player, Cancellable event) {
        // Checked first so that DatabaseManager is never reached when MySQL is not the database in
        // use.
        if (!Databases.ifDatabaseMySQL()) return;
        if (DatabaseManager.getInstance().ifPlayerIsBlocked(player)) {
            event.setCancelled(true);
            // Sent once per cancelled event, so a player who repeats a blocked action gets the
            // message each time.
            player.sendMessage("§cVos actions sont bloquées pour le moment.");
        }
    }
}
