// Bukkit stand-in.
package org.bukkit;

public enum Sound { BAT_TAKEOFF, ENDERDRAGON_WINGS }
