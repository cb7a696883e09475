/*
 * Repeatedly sends the whole text to the consumer, prefixed with one Minecraft color code that
 * moves each frame through a fixed twelve-color cycle, until maxTicks elapsed ticks pass.
 */
package fr.renrania.core.api.visual.animation.templates;

import fr.renrania.core.api.visual.animation.AbsractAnimationTemplate;

import java.util.function.Consumer;

import org.bukkit.scheduler.BukkitRunnable;

public class ColorChangingTextAnimation extends AbsractAnimationTemplate {
    private final String text;
    private final String[] colors = {"§4", "§c", "§6", "§e", "§a", "§2", "§b", "§3", "§9", "§1", "§d", "§5"};

    public ColorChangingTextAnimation(long tickDelay, String text, long maxTicks, Consumer<String> consumer) {
        super(tickDelay, maxTicks, consumer);
        this.text = text;
    }

    @Override
    public void start() {
        this.scheduleRepeatingTask(new BukkitRunnable() {
            int currentColorIndex = 0;
            long elapsedTicks = 0;

            public void run() {
                // elapsedTicks grows by tickDelay per frame, so with tickDelay 5 and maxTicks 20,
                // frames run at 0, 5, 10 and 15, and the fifth run cancels: four frames.
                if (elapsedTicks >= maxTicks) {
                    this.cancel();
                    return;
                }

                consumer.accept(colors[currentColorIndex] + text);

                // Wraps after the twelfth code, from index 11 back to 0.
                currentColorIndex = (currentColorIndex + 1) % colors.length;
                elapsedTicks += tickDelay;
            }
        });
    }
}
