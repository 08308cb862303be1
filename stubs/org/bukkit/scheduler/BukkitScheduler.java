// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: the scheduler, run by tick() on the primary thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskTimer(plugin, task, 1L, 0L);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0L);
    }

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        synchronized (tasks) {
            tasks.add(new Task(task, currentTick + Math.max(delay, 1L), period));
        }
    }

    /**
     * The host advances the server by the given ticks, running each due task on the calling thread.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            final List<Task> due = new ArrayList<>();
            synchronized (tasks) {
                currentTick++;
                tasks.stream().filter(task -> task.nextRun <= currentTick).forEach(due::add);
                tasks.removeIf(task -> task.nextRun <= currentTick && task.period <= 0);
            }
            for (Task task : due) {
                task.nextRun += task.period;
                task.runnable.run();
            }
        }
    }

    private static final class Task {
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
