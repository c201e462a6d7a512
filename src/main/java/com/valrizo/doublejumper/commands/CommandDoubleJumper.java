/*
 * Handles the doublejumper command for player senders only. With no arguments it prints help, and
 * admins also see the reload entry. "reload" re-reads the config with the same version-reset check
 * as plugin enable. "toggle" flips the player's membership in the plugin's shared toggle list,
 * which the listeners check to skip double jumps. Every reply passes through sendMsg, which
 * translates & colour codes and can prepend the configured prefix.
 */
package com.valrizo.doublejumper.commands;

import com.valrizo.doublejumper.DoubleJumper;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDoubleJumper implements CommandExecutor
{
    private DoubleJumper plugin;

    public CommandDoubleJumper(final DoubleJumper instance) {
        this.plugin = instance;
    }

    /**
     * Chosen over the CommandSender overload whenever the argument's static type is Player; a
     * prefixed message reads as options.prefix, one space, then the message.
     */
    public void sendMsg(final Player p, final String message, final boolean prefix) {
        if (prefix) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("options.prefix") + " " + message));
        }
        else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    public void sendMsg(final CommandSender sender, final String message, final boolean prefix) {
        if (prefix) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("options.prefix") + " " + message));
        }
        else {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        // Console and other non-player senders get no reply; returning true suppresses Bukkit's
        // usage message.
        if (!(sender instanceof Player)) {
            return true;
        }
        final Player player = (Player)sender;
        if (args.length == 0) {
            // Non-admins see only the toggle line, because reload would refuse them anyway.
            if (!sender.hasPermission("doublejumper.admin")) {
                this.sendMsg(player, ChatColor.AQUA + "-----------------------------", false);
                this.sendMsg(player, ChatColor.AQUA + "/doublejumper toggle " + ChatColor.GRAY + "Toggles double-jump mode.", false);
                this.sendMsg(player, ChatColor.AQUA + "-----------------------------", false);
                this.sendMsg(player, ChatColor.RED + "/dj - Acceptable Alias", false);
                return true;
            }
            this.sendMsg(player, ChatColor.AQUA + "-----------------------------", false);
            this.sendMsg(player, ChatColor.AQUA + "DoubleJumper (vR2.6)", false);
            this.sendMsg(player, ChatColor.AQUA + "/doublejumper reload " + ChatColor.GRAY + "Reloads the config file.", false);
            this.sendMsg(player, ChatColor.AQUA + "/doublejumper toggle " + ChatColor.GRAY + "Toggles double-jump mode.", false);
            this.sendMsg(player, ChatColor.AQUA + "-----------------------------", false);
            this.sendMsg(player, ChatColor.RED + "/dj - Acceptable Alias", false);
            return true;
        }
        else {
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                if (!player.hasPermission("doublejumper.admin")) {
                    this.sendMsg(player, this.plugin.getConfig().getString("options.permission-error"), true);
                    return true;
                }
                // Reloading first lets the version check see edits made to the file on disk.
                this.plugin.reloadConfig();
                // A mismatched version deletes the file and restores defaults, the same reset
                // onEnable performs, and the player is told their changes were lost.
                if (!this.plugin.getConfig().getString("options.version").equals("R2.6")) {
                	File file = new File(this.plugin.getDataFolder(), "config.yml");
                    file.delete();
                    this.plugin.saveDefaultConfig();
                    this.plugin.reloadConfig();
                    this.sendMsg(player, "&4&lUh-oh! &eIt seems you modified the version in the configuration!\n&cUnfortunately we had to reset the configuration :(", true);
                    return true;
                }
                this.plugin.reloadConfig();
                // Writes the freshly loaded configuration back to config.yml.
                this.plugin.saveConfig();
                this.sendMsg(player, "&cConfig has been reloaded!", true);
                return true;
            }
            else {
                if (args.length > 0 && args[0].equalsIgnoreCase("toggle")) {
                    if (!player.hasPermission("doublejumper.toggle")) {
                        this.sendMsg(player, this.plugin.getConfig().getString("options.permission-error"), true);
                        return true;
                    }
                    // Membership means double-jump is off, so removing the UUID re-enables it and
                    // sends the toggle-on message.
                    if (this.plugin.toggle.contains(player.getUniqueId())) {
                        this.plugin.toggle.remove(player.getUniqueId());
                        this.sendMsg(player, this.plugin.getConfig().getString("options.toggle-on"), true);
                        return true;
                    }
                    this.plugin.toggle.add(player.getUniqueId());
                    // Non-creative players lose flight at once so an already armed jump cannot
                    // fire; creative players keep flight because the listeners never manage it for
                    // them.
                    if (player.getGameMode() != GameMode.CREATIVE) {
                        player.setAllowFlight(false);
                    }
                    this.sendMsg(player, this.plugin.getConfig().getString("options.toggle-off"), true);
                    return true;
                }
                else {
                    // Unknown subcommands return false, which makes Bukkit show the command's
                    // usage text.
                    return false;
                }
            }
        }
    }
}
