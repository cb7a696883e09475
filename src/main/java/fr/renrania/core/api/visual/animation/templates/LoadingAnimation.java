/*
 * Emits "Loading" followed by zero up to maxDots copies of loadingChar, adding one each frame and
 * then starting again from none, until maxTicks elapsed ticks pass.
 */
package fr.renrania.core.api.visual.animation.templates;

import fr.renrania.core.api.visual.animation.AbsractAnimationTemplate;

import java.util.function.Consumer;

import org.bukkit.scheduler.BukkitRunnable;

public class LoadingAnimation extends AbsractAnimationTemplate {
    private final char loadingChar;
    private final int maxDots;

    public LoadingAnimation(long tickDelay, char loadingChar, int maxDots, long maxTicks, Consumer<String> consumer) {
        super(tickDelay, maxTicks, consumer);
        this.loadingChar = loadingChar;
        this.maxDots = maxDots;
    }

    @Override
    public void start() {
        this.scheduleRepeatingTask(new BukkitRunnable() {
            int currentDots = 0;
            long elapsedTicks = 0;

            public void run() {
                // Counted in ticks, not frames, and checked before output, so a run that starts at
                // maxTicks shows nothing.
                if (elapsedTicks >= maxTicks) {
                    this.cancel();
                    return;
                }

                consumer.accept("Loading" + String.valueOf(loadingChar).repeat(Math.max(0, currentDots)));

                // The modulus is maxDots + 1 so both 0 and maxDots occur: with maxDots 3 the dot
                // counts go 0, 1, 2, 3, 0.
                currentDots = (currentDots + 1) % (maxDots + 1);
                elapsedTicks += tickDelay;
            }
        });
    }
}
