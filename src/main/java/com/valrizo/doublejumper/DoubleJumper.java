/*
 * Turns a flight-toggle into a forward leap for players holding doublejumper.use in the configured
 * worlds. onPlayerMove arms the player by allowing flight once they stand on a non-air block.
 * onPlayerToggleFlight then cancels the real flight, removes the ability and launches them, with
 * optional sound, particles and cooldown. Both handlers share the toggle list of opted-out UUIDs,
 * which the command class edits, plus the worlds list and the CooldownAPI. onEnable must run first
 * because it creates these fields and may reset the configuration.
 */
package com.valrizo.doublejumper;

import com.valrizo.doublejumper.commands.CommandDoubleJumper;
import com.valrizo.doublejumper.utils.CooldownAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJumper extends JavaPlugin implements Listener
{
    /**
     * UUIDs of players who switched double-jump off; the command's toggle subcommand adds and
     * removes entries.
     */
    public List<UUID> toggle;
    /**
     * Read only in onEnable, so a later config reload leaves the enabled worlds unchanged.
     */
    private List<String> worlds;
    public CooldownAPI cAPI;

    @Override
    public void onEnable() {
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getConfig().options().copyDefaults(true);
        getCommand("doublejumper").setExecutor(new CommandDoubleJumper(this));
        // When the stored version key differs from the expected string, the config file is deleted
        // and rewritten from defaults, discarding every user setting.
        if (!this.getConfig().getString("options.version").equals("R2.6")) {
        	this.reloadConfig();
            File f = new File(this.getDataFolder(), "config.yml");
            f.delete();
            this.saveDefaultConfig();
            this.reloadConfig();
            Logger.getLogger("Minecraft").severe("[DoubleJumper] vR2.6 - Uh-oh! It seems you modified the version in the config.yml!\nUnfortunately we had to reset the configuration :(");
        }
        
        this.saveConfig();
        toggle = new ArrayList<>();
        this.worlds = this.getConfig().getStringList("enabled-worlds");
        cAPI = new CooldownAPI();

    }

    @EventHandler(ignoreCancelled=true)
    public void onPlayerToggleFlight(PlayerToggleFlightEvent event) {
        Player player = event.getPlayer();
        if (!this.worlds.contains(player.getWorld().getName())) {
            return;
        }
        // Opted-out players keep normal flight toggling; the event is left untouched.
        if (toggle.contains(player.getUniqueId())) {
            return;
        }
        // Players without permission are not launched and the event proceeds normally.
        if (!player.hasPermission("doublejumper.use")) {
        	//Players without permission get their fall distance reset to 0.0F.
        	player.setFallDistance(0.0F);
            return;
        }
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // Cancelling stops the client from actually starting to fly; removing allowFlight means
        // the player must land again before onPlayerMove re-arms a jump.
        event.setCancelled(true);
        player.setAllowFlight(false);
        player.setFlying(false);
        // The look direction is scaled by the integer jump.velocity, then Y is forced to 1; for
        // example, velocity 2 while looking straight east, (1,0,0), gives (2,1,0).
        player.setVelocity(player.getLocation().getDirection().multiply(this.getConfig().getInt("jump.velocity")).setY(1));
        if (this.getConfig().getBoolean("jump.sound.enabled")) {
            this.playSoundPlayer(player, this.getConfig().getString("jump.sound.type"));
        }
        if (this.getConfig().getBoolean("jump.particle.enabled")) {
            this.playEffectPlayer(player, this.getConfig().getString("jump.particle.type"));
        }
        if (this.getConfig().getBoolean("cooldown.enabled")) {
            // While containsPlayer reports this player, onPlayerMove will not re-arm flight, so
            // the duration spaces out consecutive jumps.
            cAPI.addPlayer(player, this.getConfig().getInt("cooldown.duration"));
            cAPI.runTimer(player);
        }
    }

    @EventHandler(ignoreCancelled=true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Players who can already fly, whether armed or flying legitimately, are skipped, so this
        // handler only ever grants flight and never revokes it.
        if (player.getAllowFlight() == true) {
            return;
        }
        if (this.worlds.contains(player.getWorld().getName())) {
            if (toggle.contains(player.getUniqueId())) {
            	//Players who toggled double-jump off keep their fall distance at 0.0F.
            	player.setFallDistance(0.0F);
                return;
            }
            if (!player.hasPermission("doublejumper.use")) {
            	player.setFallDistance(0.0F);
            }
            else if (!cAPI.containsPlayer(player) && player.getGameMode() != GameMode.CREATIVE && (player.getLocation().subtract(0.0, 1.0, 0.0).getBlock().getType() != Material.AIR) && !player.isFlying()) {
                player.setAllowFlight(true);
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        // When jump.fall-damage is true, all fall damage applies as usual.
        if (this.getConfig().getBoolean("jump.fall-damage") == true) {
            return;
        }
        if (!event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
            return;
        }
        // Fall damage is cancelled for every permission holder, including falls that have nothing
        // to do with a jump.
        if (!((Player) event.getEntity()).hasPermission("doublejumper.use")) {
            return;
        }
        event.setCancelled(true);
    }

    private void playSoundPlayer(Player player, String sound) {
        try {
            // Sound.valueOf throws on a name that is not a constant of the enum; the catch turns
            // that into a warning instead of breaking the jump.
            player.getWorld().playSound(player.getLocation(), Sound.valueOf(sound), 1.0f, 1.0f);
        }
        catch (Exception e) {
            Logger.getAnonymousLogger().warning("Incorrect Sound Name!\nPlease see 'https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html'.\nThe sound '" + this.getConfig().getString("jump.sound.type") + "' is not a valid sound!");
        }
    }

    private void playEffectPlayer(Player player, String effect) {
        try {
            // Speed, count and radius are read as integers, so fractional config values are not
            // used as written.
            player.getWorld().spigot().playEffect(player.getLocation(), Effect.valueOf(effect), 0, 0, 1.0f, 1.0f, 1.0f, this.getConfig().getInt("jump.particle.speed"), this.getConfig().getInt("jump.particle.count"), this.getConfig().getInt("jump.particle.radius"));
        }
        catch (Exception e) {
            Logger.getAnonymousLogger().warning("Incorrect Effect Name!\nPlease see 'https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Effect.html'.\nThe effect '" + this.getConfig().getString("jump.particle.type") + "' is not a valid effect type!");
        }
    }
}
