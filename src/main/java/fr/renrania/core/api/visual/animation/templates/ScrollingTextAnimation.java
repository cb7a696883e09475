/*
 * Shows a window of up to windowSize characters that moves one character along the text each frame
 * and starts over after the last character, until maxTicks elapsed ticks pass.
 */
package fr.renrania.core.api.visual.animation.templates;

import fr.renrania.core.api.visual.animation.AbsractAnimationTemplate;

import java.util.function.Consumer;

import org.bukkit.scheduler.BukkitRunnable;

public class ScrollingTextAnimation extends AbsractAnimationTemplate {
    private final String text;
    private final int windowSize;

    public ScrollingTextAnimation(long tickDelay, String text, int windowSize, long maxTicks, Consumer<String> consumer) {
        super(tickDelay, maxTicks, consumer);
        this.text = text;
        this.windowSize = windowSize;
    }

    @Override
    public void start() {
        this.scheduleRepeatingTask(new BukkitRunnable() {
            int offset = 0;
            long elapsedTicks = 0;

            public void run() {
                if (elapsedTicks >= maxTicks) {
                    this.cancel();
                    return;
                }

                // Near the end the window is cut off at the end of the text rather than wrapping:
                // "abcde" with windowSize 3 gives abc, bcd, cde, de, e, then abc again.
                consumer.accept(text.substring(offset, Math.min(offset + windowSize, text.length())));

                offset = (offset + 1) % text.length();
                elapsedTicks += tickDelay;
            }
        });
    }
}
