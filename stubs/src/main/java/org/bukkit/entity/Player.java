// Stand-in for the Bukkit API (org.bukkit.entity.Player): an online player.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    String getDisplayName();

    boolean isOnline();

    /**
     * This player while online, else null.
     */
    Player getPlayer();

    InetSocketAddress getAddress();

    void sendMessage(BaseComponent component);

    void sendMessage(BaseComponent... components);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void setWalkSpeed(float speed);

    boolean canSee(Player player);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    Spigot spigot();

    /**
     * The Spigot-only part of a player.
     */
    abstract class Spigot {

        /**
         * Here getPing is abstract, so every Player stub has to implement it; in Spigot,
         * Player.Spigot is a concrete class whose methods throw UnsupportedOperationException
         * unless the server overrides them.
         */
        public abstract int getPing();
    }
}
