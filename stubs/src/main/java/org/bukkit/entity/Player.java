// Bukkit stand-in.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player extends CommandSender {
    /**
     * A new random id for each Player object, so a rejoin gets another id; on Bukkit a player
     * keeps one id across joins.
     */
    private final UUID id = UUID.randomUUID();
    public Location location;
    public GameMode gameMode = GameMode.SURVIVAL;
    public boolean allowFlight, flying;
    public float fallDistance;
    public Vector velocity = new Vector(0, 0, 0);

    public Player(String name, Set<String> permissions, Location location) { super(name, permissions); this.location = location; }
    public UUID getUniqueId() { return id; }
    public World getWorld() { return location.world; }
    public Location getLocation() { return new Location(location.world, location.y, location.yaw, location.pitch); }
    public GameMode getGameMode() { return gameMode; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allow) { allowFlight = allow; flying &= allow; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public void setFallDistance(float distance) { fallDistance = distance; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    @Override public String toString() {
        return getName() + " in " + location + ", " + gameMode + ", allowFlight " + allowFlight + ", flying " + flying + ", fall distance " + fallDistance + ", velocity " + velocity;
    }
}
