/*
 * Runs the wreload command. For a player with the woolprotect.admin permission it reloads the
 * plugin config, menu and locale message file through Main, then replies with a message from the
 * locale file. Players without that permission get a refusal, and non-player senders get a fixed
 * console refusal.
 */
package com.mivara.commands;

import com.mivara.gmail.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class wreload implements CommandExecutor {
      private Main m;

      public wreload(Main m) {
            this.m = m;
      }

      public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            try {
                  FileConfiguration config = this.m.getConfig();
                  // A locale of "en" gives "en.yml". A missing key gives "null.yml", because
                  // string concatenation turns null into "null".
                  String locale = config.getString("locale") + ".yml";
                  FileConfiguration message = this.m.getMessage(locale);
                  Player p;
                  // The sender is swapped for the console sender, so the refusal is always printed
                  // on the server console.
                  if (!(sender instanceof Player)) {
                        sender = Bukkit.getConsoleSender();
                        sender.sendMessage(ChatColor.RED + "Only players can use the plugin [MivaRa]");
                        return true;
                  } else {
                        p = (Player)sender;
                        // Any other label routed here returns true and does nothing.
                        if (label.equalsIgnoreCase("wreload")) {
                              if (p.hasPermission("woolprotect.admin")) {
                                    this.m.reloadConfig();
                                    // Because of Bukkit's saveDefaultConfig behaviour, this writes
                                    // the bundled config.yml only when no file exists, so edits
                                    // that were just reloaded are kept.
                                    this.m.saveDefaultConfig();
                                    this.m.ReloadMenu();
                                    this.m.ReloadMessage(locale);
                                    // Replacing "&" with "§" turns colour codes in the message
                                    // file into Minecraft formatting codes.
                                    p.sendMessage(message.getString("avcwreload").replace("&", "§"));
                              } else {
                                    p.sendMessage(message.getString("nopermission").replace("&", "§"));
                              }
                              return true;
                        } else {
                              return true;
                        }
                  }
            } catch (Exception ex) {
                  System.err.println(ex);
                  // Returning false makes Bukkit show the command's usage text after the exception
                  // is printed.
                  return false;
            }
      }
}
