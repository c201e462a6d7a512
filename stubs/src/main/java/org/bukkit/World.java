// Bukkit stand-in.
package org.bukkit;

public class World {
    private final String name;
    public World(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * Returns the world itself; Bukkit returns a separate World.Spigot object.
     */
    public World spigot() { return this; }

    public void playSound(Location at, Sound sound, float volume, float pitch) { System.out.println("sound " + sound + " in " + at); }

    public void playEffect(Location at, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int count, int radius) {
        System.out.println("effect " + effect + " count " + count + " speed " + speed + " radius " + radius + " in " + at);
    }
}
