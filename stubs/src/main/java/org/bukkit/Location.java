// Bukkit stand-in.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    public final World world;
    public double y;
    public float yaw, pitch;

    public Location(World world, double y, float yaw, float pitch) { this.world = world; this.y = y; this.yaw = yaw; this.pitch = pitch; }
    /**
     * Ignores x and z; Bukkit subtracts all three.
     */
    public Location subtract(double x, double y, double z) { return new Location(world, this.y - y, yaw, pitch); }
    /** The height alone tells the block, so a location is its own block. */
    public Location getBlock() { return this; }
    public Material getType() { return y < 0 ? Material.STONE : Material.AIR; }

    /** Yaw 0 looks along +Z and yaw -90 along +X; pitch 90 looks down. */
    public Vector getDirection() {
        double a = Math.toRadians(yaw), b = Math.toRadians(pitch);
        return new Vector(-Math.cos(b) * Math.sin(a), -Math.sin(b), Math.cos(b) * Math.cos(a));
    }

    @Override public String toString() { return world.getName() + " at height " + y; }
}
