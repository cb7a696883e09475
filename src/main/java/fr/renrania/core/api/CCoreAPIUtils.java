/*
 * Static console logging and scheduling helpers. The prefix is static and replaced by each
 * constructor call, so getPrefix needs a CCoreAPI to have been built; the task helpers go through
 * CCoreAPI.getServer, which throws until CCoreAPI.init has run.
 */
package fr.renrania.core.api;

import fr.renrania.core.api.utils.PrefixFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class CCoreAPIUtils {
    private static PrefixFile prefix;

    public CCoreAPIUtils(PrefixFile prefix) {
        CCoreAPIUtils.prefix = prefix;
    }
    public static void log(String message) {
        Bukkit.getConsoleSender().sendMessage(message);
    }

    public static void coloredPrint(String message) {
        // '&' codes are turned into colour codes before the text reaches the console, so "&aReady"
        // prints in green.
        log(ChatColor.translateAlternateColorCodes('&', message));
    }

    public static String getPrefix() {
        return prefix.getPrefix();
    }
    public static void logInConsole(String message, String prefix) {
        Bukkit.getLogger().info(prefix + message);
    }

    public static void runTaskLater(Runnable runnable, long delay) {
        CCoreAPI.getInstance().getServer().getScheduler().runTaskLater(CCoreAPI.getPlugin(), runnable, delay);
    }

    public static void runTaskTimer(Runnable runnable, long delay, long period) {
        CCoreAPI.getInstance().getServer().getScheduler().runTaskTimer(CCoreAPI.getPlugin(), runnable, delay, period);
    }
}
