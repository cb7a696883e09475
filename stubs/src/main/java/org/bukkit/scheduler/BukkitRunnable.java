// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitRunnable): a Runnable that schedules
// itself (once) and can cancel itself from inside run().
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Offers only delayed and repeating runs plus cancel, while Bukkit's class also has runTask,
 * asynchronous runs and getTaskId.
 */
public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public synchronized void cancel() {
        checkScheduled();
        task.cancel();
    }

    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        checkNotYetScheduled();
        return setup(Bukkit.getScheduler().runTaskLater(plugin, this, delay));
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        checkNotYetScheduled();
        return setup(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period));
    }

    private void checkScheduled() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
    }

    private void checkNotYetScheduled() {
        if (task != null) {
            throw new IllegalStateException("Already scheduled as " + task.getTaskId());
        }
    }

    private BukkitTask setup(BukkitTask task) {
        this.task = task;
        return task;
    }
}
