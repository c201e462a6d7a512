// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDamageEvent extends org.bukkit.event.Event {
    public enum DamageCause { FALL }

    private final DamageCause cause;
    public EntityDamageEvent(Player entity, DamageCause cause) { super(entity); this.cause = cause; }
    /**
     * Typed Object here; Bukkit's getEntity returns Entity.
     */
    public Object getEntity() { return getPlayer(); }
    public DamageCause getCause() { return cause; }
}
