/*
 * Keeps a seconds count per player UUID and lowers it once a second on the DoubleJumper plug-in's
 * scheduler. addPlayer sets the count, and runTimer starts a task that first fires after 20 ticks
 * and then every 20. containsPlayer stays true until that task drops the entry.
 */
package com.valrizo.doublejumper.utils;

import com.valrizo.doublejumper.DoubleJumper;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds players for their seconds left after a jump.
 */
public class CooldownAPI
{
    private HashMap<UUID, Integer> cooldowns = new HashMap<>();

    public void addPlayer(Player player, int seconds) {
        cooldowns.put(player.getUniqueId(), seconds);
    }

    public boolean containsPlayer(Player player) {
        return cooldowns.containsKey(player.getUniqueId());
    }

    public void runTimer(final Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // merge subtracts one and returns the new count. For example, addPlayer(p, 2)
                // gives 1 after the first run and 0 after the second, when the entry is removed
                // and the task cancels itself.
                if (cooldowns.merge(player.getUniqueId(), -1, Integer::sum) <= 0) {
                    cooldowns.remove(player.getUniqueId());
                    this.cancel();
                }
            }
        }.runTaskTimer(JavaPlugin.getPlugin(DoubleJumper.class), 20, 20);
    }
}
