// Stand-in for the Bukkit server API: runs delayed tasks on the server's thread as ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(tick + delay, task));
    }

    public void tick() {
        tick++;
        List<Runnable> due = new ArrayList<>();
        tasks.removeIf(task -> task.getKey() <= tick && due.add(task.getValue()));
        due.forEach(Runnable::run);
    }
}
