// Stand-in for the server's scheduler behind the Bukkit API (org.bukkit.scheduler.BukkitScheduler):
// sync tasks run on the ticks a caller advances with tick(); async tasks run on a thread pool
// (at once, or when their tick comes), and awaitAsync() waits until none is running.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

    private final Logger logger;
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger threads = new AtomicInteger();
    private final PriorityQueue<Task> queue = new PriorityQueue<>((a, b) -> a.nextRun != b.nextRun
            ? Long.compare(a.nextRun, b.nextRun) : Integer.compare(a.id, b.id));
    private final Set<Task> live = ConcurrentHashMap.newKeySet();
    private final Object asyncLock = new Object();
    private final ExecutorService pool;
    private long currentTick;
    private int asyncInFlight;

    public StandInScheduler(Logger logger) {
        this.logger = logger;
        this.pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new AsyncThread(runnable, "StandIn Async Task #" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Threads of the async pool; sync-only things (sync events) refuse to run on them.
     */
    static final class AsyncThread extends Thread {
        AsyncThread(Runnable target, String name) {
            super(target, name);
        }
    }

    public static boolean isAsyncThread() {
        return Thread.currentThread() instanceof AsyncThread;
    }

    /**
     * The number of ticks run so far.
     */
    public synchronized long getCurrentTick() {
        return currentTick;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period becomes 1 here, so the task repeats every tick, whereas CraftBukkit's
        // scheduler turns only a period of 0 into 1 and makes any negative period a task that runs
        // once.
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, -1);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // As in runTaskTimer, a negative period here repeats the task every tick instead of
        // running it once.
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    /**
     * A sync task runs at the tick after at least max(1, delay) ticks; an async task with no delay
     * starts at once, else when its tick comes.
     */
    private BukkitTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        // A disabled plug-in gets an IllegalStateException here, where CraftBukkit's scheduler
        // throws IllegalPluginAccessException.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled: " + plugin.getName());
        }
        Task task = new Task(ids.incrementAndGet(), plugin, runnable, sync, period);
        live.add(task);
        // An async task with no delay starts at once here, without waiting for tick(), whereas
        // CraftBukkit's scheduler hands even these to its pool only on the next tick.
        if (!sync && delay <= 0) {
            submit(task);
            if (period > 0) {
                synchronized (this) {
                    task.nextRun = currentTick + period;
                    queue.add(task);
                }
            }
            return task;
        }
        synchronized (this) {
            task.nextRun = currentTick + Math.max(1, delay);
            queue.add(task);
        }
        return task;
    }

    /**
     * Runs one tick: the sync tasks due now in order, and starts the async ones due now.
     */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            while (!queue.isEmpty() && queue.peek().nextRun <= currentTick) {
                due.add(queue.poll());
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            if (task.sync) {
                runSync(task);
            } else {
                submit(task);
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = currentTick + task.period;
                    queue.add(task);
                }
            }
        }
    }

    private void runSync(Task task) {
        try {
            task.runnable.run();
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName()
                    + " generated an exception", e);
        } finally {
            if (task.period <= 0) {
                live.remove(task);
            }
        }
    }

    private void submit(Task task) {
        synchronized (asyncLock) {
            asyncInFlight++;
        }
        try {
            pool.execute(() -> {
                try {
                    if (!task.cancelled) {
                        task.runnable.run();
                    }
                } catch (Throwable e) {
                    logger.log(Level.WARNING, "Plugin " + task.owner.getName()
                            + " generated an exception while executing task " + task.id, e);
                } finally {
                    if (task.period <= 0) {
                        live.remove(task);
                    }
                    synchronized (asyncLock) {
                        asyncInFlight--;
                        asyncLock.notifyAll();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            synchronized (asyncLock) {
                asyncInFlight--;
                asyncLock.notifyAll();
            }
        }
    }

    /**
     * Waits until no async task is running (tasks they start included).
     *
     * @return false if some were still running after the timeout
     */
    public boolean awaitAsync(long timeout, TimeUnit unit) {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (asyncLock) {
            while (asyncInFlight > 0) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    return false;
                }
                try {
                    TimeUnit.NANOSECONDS.timedWait(asyncLock, left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Cancels the plug-in's tasks, the waiting ones and the async ones not started yet.
     */
    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : live) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    void shutdown() {
        synchronized (this) {
            for (Task task : live) {
                task.cancelled = true;
            }
            live.clear();
            queue.clear();
        }
        pool.shutdown();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    private final class Task implements BukkitTask {

        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
            live.remove(this);
            synchronized (StandInScheduler.this) {
                queue.remove(this);
            }
        }

        @Override
        public String toString() {
            return "Task#" + id + "{" + owner.getName() + (sync ? ", sync" : ", async")
                    + (period > 0 ? ", every " + period : "") + ", next tick " + nextRun + "}";
        }
    }
}
