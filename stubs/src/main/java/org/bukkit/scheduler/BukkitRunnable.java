// Bukkit stand-in.
package org.bukkit.scheduler;

import java.util.List;

public abstract class BukkitRunnable implements Runnable {
    private List<BukkitRunnable> tasks;
    private long wait, period;

    public void runTaskTimer(org.bukkit.plugin.java.JavaPlugin plugin, long delay, long period) {
        (tasks = plugin.getServer().tasks).add(this);
        wait = delay;
        this.period = period;
    }

    /**
     * Before runTaskTimer this throws NullPointerException; Bukkit throws IllegalStateException.
     */
    public void cancel() { tasks.remove(this); }

    public void tick() { if (--wait <= 0) { wait = period; run(); } }
}
