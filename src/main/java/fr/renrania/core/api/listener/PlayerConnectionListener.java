package fr.renrania.core.api.listener;

import com.google.gson.JsonObject;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.bungeecord.BungeeServer;
import fr.renrania.core.api.database.DatabaseManager;
import fr.renrania.core.api.database.Databases;
import fr.renrania.core.api.event.onJoinOrQuit.PlayerProfileCreatedEvent;
import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.player.action.PlayerProfileDeletedEvent;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Gives each joining player a profile and drops it on quit. With MySQL the profile is loaded
 * from the database, else it is built in memory.
 */
public class PlayerConnectionListener implements Listener {

    @EventHandler
    private void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        if (Databases.ifDatabaseMySQL()) {
            // setup loads the profile, then runs onPlayerJoin once the player's row exists
            DatabaseManager.getInstance().setup(player);
        } else {
            PlayerProfile playerProfile = PlayerManager.addPlayer(player);
            CCoreAPI.callEvent(new PlayerProfileCreatedEvent(playerProfile));
        }
    }

    @EventHandler
    private void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        GameManager.onLeave(player);
        PlayerProfile playerProfile = PlayerManager.get(player);
        if (playerProfile != null) {
            // Fired now, while the profile still holds its user, so the viewers are dropped first
            Bukkit.getPluginManager().callEvent(new PlayerProfileDeletedEvent(playerProfile, new JsonObject()));
        }
        if (Databases.ifDatabaseMySQL()) {
            DatabaseManager.getInstance().onPlayerQuit(player.getUniqueId(), BungeeServer.getCurrentServer());
            if (playerProfile != null) {
                DatabaseManager.getInstance().unSetup(playerProfile);
            }
        } else if (playerProfile != null) {
            PlayerManager.removePlayer(playerProfile);
        }
    }
}
