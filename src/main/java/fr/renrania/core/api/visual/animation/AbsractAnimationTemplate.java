/*
 * Base for text animations: each subclass builds a BukkitRunnable in start() and hands it to
 * scheduleRepeatingTask, which passes every frame string to consumer until maxTicks elapsed ticks
 * pass.
 */
package fr.renrania.core.api.visual.animation;

import fr.renrania.core.api.CCoreAPI;

import java.util.function.Consumer;

import lombok.Getter;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
public abstract class AbsractAnimationTemplate {
    /**
     * Taken from CCoreAPI when the instance is built, so the plugin must already be available.
     */
    protected final Plugin plugin = CCoreAPI.getPlugin();
    protected final Consumer<String> consumer;
    protected long tickDelay;
    protected final long maxTicks;

    public AbsractAnimationTemplate(long tickDelay, long maxTicks, Consumer<String> consumer) {
        this.tickDelay = tickDelay;
        this.consumer = consumer;
        this.maxTicks = maxTicks;
    }

    public abstract void start();

    protected void scheduleRepeatingTask(BukkitRunnable task) {
        // Runs on the server's main thread, with the first frame at once and later frames every
        // tickDelay ticks.
        task.runTaskTimer(plugin, 0L, tickDelay);
    }
}
