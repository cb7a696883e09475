// Stand-in for the Bukkit API (org.bukkit.Bukkit): static access to the one running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static volatile Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Sets the running server once; null clears it again (the stand-in server does that when it
     * shuts down, so a new one can start in the same JVM).
     */
    public static void setServer(Server newServer) {
        // A second non-null server is refused here, while null is accepted at any time; Bukkit's
        // own setServer throws on any call once a server is set, a null argument included.
        if (newServer != null && server != null) {
            throw new UnsupportedOperationException("Cannot redefine singleton Server");
        }
        server = newServer;
    }

    /**
     * With no server set, every static getter throws IllegalStateException here, where Bukkit's
     * getters would throw a NullPointerException.
     */
    private static Server server() {
        Server current = server;
        if (current == null) {
            throw new IllegalStateException("No server is running");
        }
        return current;
    }

    public static Logger getLogger() {
        return server().getLogger();
    }

    public static PluginManager getPluginManager() {
        return server().getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server().getScheduler();
    }

    public static Messenger getMessenger() {
        return server().getMessenger();
    }

    public static ScoreboardManager getScoreboardManager() {
        return server().getScoreboardManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server().getConsoleSender();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server().getOnlinePlayers();
    }

    public static Player getPlayer(UUID uuid) {
        return server().getPlayer(uuid);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server().getOfflinePlayer(uuid);
    }

    public static World getWorld(String name) {
        return server().getWorld(name);
    }

    public static List<World> getWorlds() {
        return server().getWorlds();
    }

    public static boolean unloadWorld(World world, boolean save) {
        return server().unloadWorld(world, save);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server().dispatchCommand(sender, commandLine);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return server().createInventory(holder, size, title);
    }
}
