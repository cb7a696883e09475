/*
 * Checks that Scheduler turns time units into server ticks of 50 ms and refuses units it does not
 * handle. Each task records the tick it runs at relative to the start, while server.tick advances
 * the clock by hand.
 */
package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.WithServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;

class SchedulerTest extends WithServer {

    @Test
    void unitsBecomeTicksAndOthersAreRefused() {
        Plugin core = TestServer.core();
        long start = server.getCurrentTick();
        List<Long> seconds = new ArrayList<>();
        List<Long> millis = new ArrayList<>();
        List<Long> minutes = new ArrayList<>();
        // 2 s is 2000 / 50 = 40 ticks.
        Scheduler.runLater(core, () -> seconds.add(server.getCurrentTick() - start), 2, TimeUnit.SECONDS);
        // 120 / 50 = 2.4, which lands on tick 2.
        Scheduler.runLater(core, () -> millis.add(server.getCurrentTick() - start), 120, TimeUnit.MILLISECONDS);
        // A delay and period of 1 minute are 1200 ticks each, so over 2400 ticks the task runs at
        // 1200 and 2400.
        BukkitTask timer = Scheduler.runRepeating(core, () -> minutes.add(server.getCurrentTick() - start),
                1, 1, TimeUnit.MINUTES);
        server.tick(2 * 1200);
        // Cancelling after the ticks stops any later run from adding to the list.
        timer.cancel();

        assertEquals(List.of(40L), seconds);
        assertEquals(List.of(2L), millis, "120 ms is 2 ticks of 50 ms");
        assertEquals(List.of(1200L, 2400L), minutes);

        // Hours and microseconds are both refused with IllegalArgumentException.
        for (TimeUnit unit : List.of(TimeUnit.HOURS, TimeUnit.MICROSECONDS)) {
            assertThrows(IllegalArgumentException.class, () -> Scheduler.runLater(core, () -> { }, 1, unit));
        }
    }
}
