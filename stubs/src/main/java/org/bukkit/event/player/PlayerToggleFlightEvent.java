// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleFlightEvent extends org.bukkit.event.Event {
    /**
     * Lacks Bukkit's isFlying flag.
     */
    public PlayerToggleFlightEvent(Player player) { super(player); }
}
