package fr.renrania.core.api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ConcurrentModificationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * Holds an async timer once inside its walk over a registry: an element of the registry calls
 * hold() from the getter the timer reads, and during() changes the registry meanwhile.
 */
public final class TimerPause {

    private final Thread testThread = Thread.currentThread();
    private final CountDownLatch inside = new CountDownLatch(1);
    private final CountDownLatch go = new CountDownLatch(1);

    /** The first call off the test's thread waits here until during() has made its change. */
    public void hold() {
        if (Thread.currentThread() == testThread || inside.getCount() == 0) return;
        inside.countDown();
        await(go);
    }

    /**
     * Runs a tick, makes the change while the timer is held inside its walk, lets the walk go on,
     * and checks that it ended without a ConcurrentModificationException.
     */
    public void during(StandInServer server, Runnable change) {
        server.tick(1);
        await(inside);
        change.run();
        go.countDown();
        server.awaitAsync();
        assertTrue(server.getErrors().stream().noneMatch(e -> e instanceof ConcurrentModificationException),
                "the walk broke: " + server.getErrors());
    }

    private static void await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(10, TimeUnit.SECONDS), "the timer did not come");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
