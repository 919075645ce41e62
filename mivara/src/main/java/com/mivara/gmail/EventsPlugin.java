/*
 * On player join, runs an update check for operators or holders of wprotection.update when
 * update-check is enabled in the config. An UpdateChecker built with the plugin and the number
 * 63692 decides the result. Finding an update, or any exception during the check, disables the
 * whole plugin; otherwise the player is told it stays enabled.
 */
package com.mivara.gmail;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventsPlugin implements Listener {

  private Main plugin;


  // Constructor de la clase
  public EventsPlugin(Main main) {
    this.plugin = main;
  }

  @EventHandler
  public void pJoin(PlayerJoinEvent e) {
    final Player p = e.getPlayer();
    // With update-check false or missing, joins do nothing here.
    if (plugin.getConfig().getBoolean("update-check")) {
        if ((p.isOp()) || p.hasPermission("wprotection.update")) {
            try {
                p.sendMessage(ChatColor.YELLOW + "[MivaRa] - Checking for updates...");
                // A new checker is created on every qualifying join, so several operators joining
                // repeat the check.
                UpdateChecker updater = new UpdateChecker(this.plugin, 63692);
                if (updater.checkForUpdates()) {
                  p.sendMessage(ChatColor.YELLOW + "[MivaRa] - These messages are seen only by OP");
                  p.sendMessage(ChatColor.YELLOW + "[MivaRa] - There is an update, update the plugin before using it");
                  p.sendMessage(ChatColor.YELLOW + "[MivaRa] Plugin disabled!");
                  // Disabling here stops every listener, including claim creation, until the
                  // plugin is enabled again.
                  Bukkit.getPluginManager().disablePlugin(plugin);
                } else {
                    p.sendMessage(ChatColor.YELLOW + "[MivaRa] - This message is only seen by OP");
                    p.sendMessage(ChatColor.YELLOW + "[MivaRa] Plugin enabled!");
                }
            } catch (Exception e1) {
                // Failure is reported to the console, not the player, and also disables the
                // plugin.
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Could not proceed update-checking, plugin disabled!");
                Bukkit.getPluginManager().disablePlugin(plugin);
            }
        }
    }
  }
}
