/*
 * Colors each character of the text separately with a code from a twelve-color cycle and shifts
 * the cycle by one each frame, so the colors seem to travel along the text, until maxTicks elapsed
 * ticks pass.
 */
package fr.renrania.core.api.visual.animation.templates;

import fr.renrania.core.api.visual.animation.AbsractAnimationTemplate;

import java.util.function.Consumer;

import org.bukkit.scheduler.BukkitRunnable;

public class RainbowWaveAnimation extends AbsractAnimationTemplate {
    private final String text;
    private final String[] colors = {"§4", "§c", "§6", "§e", "§a", "§2", "§b", "§3", "§9", "§1", "§d", "§5"};

    public RainbowWaveAnimation(long tickDelay, String text, long maxTicks, Consumer<String> consumer) {
        super(tickDelay, maxTicks, consumer);
        this.text = text;
    }

    @Override
    public void start() {
        this.scheduleRepeatingTask(new BukkitRunnable() {
            int waveOffset = 0;
            long elapsedTicks = 0;

            public void run() {
                if (elapsedTicks >= maxTicks) {
                    this.cancel();
                    return;
                }

                StringBuilder rainbowText = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    // Character i gets color (i + waveOffset) mod 12: with offset 2, the first
                    // character uses index 2 and the eleventh (i = 10) wraps to index 0.
                    int colorIndex = (i + waveOffset) % colors.length;
                    rainbowText.append(colors[colorIndex]).append(text.charAt(i));
                }

                consumer.accept(rainbowText.toString());

                // The offset keeps growing rather than wrapping; only its value mod 12 matters.
                waveOffset++;
                elapsedTicks += tickDelay;
            }
        });
    }
}
