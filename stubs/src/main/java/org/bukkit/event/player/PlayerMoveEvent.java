// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends org.bukkit.event.Event {
    /**
     * Holds no from and to locations, unlike Bukkit.
     */
    public PlayerMoveEvent(Player player) { super(player); }
}
