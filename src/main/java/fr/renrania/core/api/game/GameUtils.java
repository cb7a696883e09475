/*
 * Tracks which players are in a game by adding or removing them in a local set and through a
 * RedisManager, but answers membership by asking Redis alone. The constructor stores the manager
 * in a static field that the static Redis-backed methods then use, so an instance must be built
 * before those methods run with Redis enabled. giveGuiItem does not depend on Redis and resets a
 * player's inventory to a single selector item.
 */
package fr.renrania.core.api.game;

import fr.renrania.core.api.database.Databases;
import fr.renrania.core.api.database.RedisManager;
import fr.renrania.core.api.inventory.ItemBuilder;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps in-game players both in a local set and in Redis; every call does nothing unless
 * Databases.ifDatabaseRedis() is true.
 */
public class GameUtils {
    private static final Set<Player> activeGames = new HashSet<>();
    public static RedisManager redisManager = null;

    /**
     * Overwrites the shared static manager, so the most recently constructed instance decides
     * which RedisManager every static call uses.
     */
    public GameUtils(RedisManager redisManager) {
        GameUtils.redisManager = redisManager;
    }

    public static void startGame(Player player) {
        if (!Databases.ifDatabaseRedis()) return;
        if (player == null) return;
        activeGames.add(player);
        redisManager.addGame(player);
        Bukkit.getLogger().info("Game started for player "+player.getName());

    }
    public static void stopGame(Player player) {
        if (!Databases.ifDatabaseRedis()) return;
        if (player == null) return;
        activeGames.remove(player);
        redisManager.removeGame(player);
        Bukkit.getLogger().info("Game stopped for player "+player.getName());
    }
    public static boolean isInGame(Player player) {
        if (!Databases.ifDatabaseRedis()) return false;
        if (player == null) return false;
        // The answer comes from Redis through the manager, not from activeGames.
        return redisManager.isGameActive(player);
    }

    /**
     * Only online players are cleared.
     */
    public static void stopAllGames() {
        if (!Databases.ifDatabaseRedis()) return;
        for (Player player : Bukkit.getOnlinePlayers()) {
            activeGames.remove(player);
            redisManager.removeGame(player);
        }
        Bukkit.getLogger().info("Game stopped for all's players.");
    }
    /**
     * Runs even when Redis is disabled; clearing first leaves the compass as the only item, placed
     * in hotbar slot 4.
     */
    public static void giveGuiItem(Player player) {
        if (player == null) return;
        player.getInventory().clear();
        ItemStack guiItem = new ItemBuilder(Material.COMPASS)
                .setName("§6Game Selector")
                .setLore("§7Cliquez pour ouvrir le menu des jeux")
                .build();
        player.getInventory().setItem(4, guiItem);
    }
}
