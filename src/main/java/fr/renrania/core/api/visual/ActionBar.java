/*
 * Sends action bar text to players through PacketEvents: once, repeated every second by a
 * per-player timer until stopped, or for a set time. It also builds gold and white progress bars.
 * Each Player maps to at most one repeat task, and stopSend cancels it and clears the bar with an
 * empty packet.
 */
package fr.renrania.core.api.visual;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.chat.ChatTypes;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerActionBar;

import fr.renrania.core.api.CCoreAPI;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class ActionBar {

    /**
     * One repeating task per player, kept in a plain HashMap; entries leave only through stopSend.
     */
    private static final Map<Player, BukkitTask> tasks = new HashMap<>();

    @Deprecated
    public static void send(Player player, String message) {
        User user = PacketEvents.getAPI().getPlayerManager().getUser(player);

        if (user == null) {
            return;
        }

        send(user, message);
    }

    @Deprecated
    public static void sendUntilStop(Player player, String message) {

        // Cancels any earlier repeat first, so two timers never write to the same player.
        stopSend(player);

        User user = PacketEvents.getAPI().getPlayerManager().getUser(player);

        if (user == null) {
            return;
        }

        // A 20-tick period re-sends the same text about once a second, which keeps the bar shown
        // until stopSend runs.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(CCoreAPI.getPlugin(),
                () -> send(user, message), 0, 20);

        tasks.put(player, task);
    }

    /**
     * Sends once, then after durationInSeconds*20 ticks (3 seconds gives 60) calls stopSend. That
     * clears whatever bar is showing by then and also cancels a sendUntilStop timer for that
     * player.
     */
    public static void sendActionBarForDuration(Player player, String message, int durationInSeconds) {
        if (player == null) {
            return;
        }

        send(player, message);

        Bukkit.getScheduler().runTaskLater(CCoreAPI.getPlugin(), () -> {
            stopSend(player);
        }, durationInSeconds * 20L);
    }

    @Deprecated
    public static void stopSend(Player player) {

        BukkitTask task = tasks.remove(player);

        if(task != null) {
            task.cancel();
        }

        User user = PacketEvents.getAPI().getPlayerManager().getUser(player);

        if (user == null) {
            return;
        }

        user.writePacket(new WrapperPlayServerActionBar(Component.empty()));
    }

    @Deprecated
    public static void send(User user, String message) {
        // Servers older than 1.20 get the text as a GAME_INFO chat message, the chat type clients
        // draw in the action bar slot. Newer servers get the dedicated action bar packet.
        if(CCoreAPI.getVersion().isOlderThan(ServerVersion.V_1_20)){
            user.sendMessage(Component.text(message), ChatTypes.GAME_INFO);
        }else {
            user.writePacket(new WrapperPlayServerActionBar(Component.text(message)));
        }
    }

    @Deprecated
    public final void progressbar(Player player, double progress, double total) {
        // Same layout as getProgressBar, sent straight to the player as action bar text.
        double percent = progress / total;
        int bar = (int) (percent * 20);
        send(player, "§6" +
                "|||||||||||||||||||||||||".substring(0, bar) +
                "§f" +
                "|||||||||||||||||||||||||".substring(bar) +
                " §6" +
                ((int) (percent * 100)) +
                "%");
    }

    /**
     * Scale is 20 steps over a 25-bar string: progress=5, total=10 gives 10 gold bars, 15 white and
     * "50%". progress/total must stay between 0 and 1.25, or substring throws.
     */
    public static String getProgressBar(double progress, double total) {
        double percent = progress / total;
        // The int casts truncate: progress 1 of total 3 gives percent 0.333, bar 6 and the label
        // "33%".
        int bar = (int) (percent * 20);
        return "§6" +
                "|||||||||||||||||||||||||".substring(0, bar) +
                "§f" +
                "|||||||||||||||||||||||||".substring(bar) +
                " §6" +
                ((int) (percent * 100)) +
                "%";
    }

}
