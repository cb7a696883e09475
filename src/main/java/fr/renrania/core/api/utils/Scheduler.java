/*
 * Wraps the Bukkit scheduler so that delays and periods can be given in seconds, milliseconds or
 * minutes, which toTicks converts before each call. The repeating variants return their task so
 * callers can cancel it. runAsync and runNowAsync behave identically.
 */
package fr.renrania.core.api.utils;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler {

    private static long toTicks(long time, TimeUnit unit) {
        switch (unit) {
            case SECONDS:
                return time * 20;
            case MILLISECONDS:
                // Integer division at 20 ticks per second: 120 ms becomes 2 ticks, and anything
                // under 50 ms becomes 0.
                return time / 50;
            case MINUTES:
                return time * 20 * 60;
            default:
                // Any other unit, such as hours, throws instead of scheduling anything.
                throw new IllegalArgumentException("Unit not supported");
        }
    }

    public static void runLater(Plugin plugin, Runnable task, long delay, TimeUnit unit) {
        Bukkit.getScheduler().runTaskLater(plugin, task, toTicks(delay, unit));
    }

    public static void runAsync(Plugin plugin, Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }

    public static BukkitTask runRepeating(Plugin plugin, Runnable task, long initialDelay, long period, TimeUnit unit) {
        return Bukkit.getScheduler().runTaskTimer(plugin, task, toTicks(initialDelay, unit), toTicks(period, unit));
    }

    public static BukkitTask runRepeatingAsync(Plugin plugin, Runnable task, long initialDelay, long period, TimeUnit unit) {
        return Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, task, toTicks(initialDelay, unit), toTicks(period, unit));
    }

    public static void runNow(Plugin plugin, Runnable task) {
        Bukkit.getScheduler().runTask(plugin, task);
    }

    public static void runNowAsync(Plugin plugin, Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }
}
