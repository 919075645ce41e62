/*
 * Listens for players sneaking and joining. When holograms are enabled and HolographicDisplays is
 * loaded, sneaking runs a two-step timer kept per player in the cooldown map. The first sneak
 * records a timestamp and cancels the event. A later sneak, once more than the configured time has
 * passed, fills a hologram with the player's region stats from the database. Joining lets ops or
 * permitted players run an update check that can disable the plugin.
 */
package com.mivara.events;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;
import com.mivara.gmail.DataBase;
import com.mivara.gmail.Main;
import com.mivara.gmail.UpdateChecker;
import com.mivara.hologram.CooldownHologram;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class EventsPlugin implements Listener{
 
 private Main plugin;
 /**
  * Maps each player's UUID to the millisecond time of their first sneak; an entry exists only
  * between that sneak and the one that shows the stats.
  */
 private HashMap<UUID, Long> cooldown = new HashMap<UUID, Long>();
 /**
  * Reread from the time key on each qualifying sneak and shared by all players.
  */
 private int cooldowntime = 0;
 
 public EventsPlugin(Main plugin) {
  this.plugin = plugin;
 }
 
 /**
  * Opens a new DataBase helper on every call and looks the player up by lower-cased name.
  */
 public int cantidadReg(Player p) {
  DataBase db = new DataBase(this.plugin);
  return db.getTotalRegion(p.getName().toLowerCase());
 }
 
 @EventHandler
 public void onPlayerToggleSneakEvent(PlayerToggleSneakEvent event) {
  try {
   final Player player = event.getPlayer();
  String locale = this.plugin.getConfig().getString("locale") + ".yml";
  FileConfiguration message = this.plugin.getMessage(locale);
  if (player.isSneaking() && this.plugin.getConfig().getBoolean("activate-hologram")) {
  if (Bukkit.getPluginManager().getPlugin("HolographicDisplays") != null) {
   if(!player.getGameMode().equals(GameMode.CREATIVE) && player.hasPermission("woolhologram.see")) {
   Location l = event.getPlayer().getLocation();
   double x1 = l.getX();
   double y1 = l.getY();
   double z1 = l.getZ();
   // The hologram is placed 3 blocks along X and 4 blocks up from the player, e.g. a player at
   // (10, 64, 5) gets it at (13, 68, 5).
   final Hologram holograma = HologramsAPI.createHologram(this.plugin, new Location(l.getWorld(),x1 + 3,y1 + 4,z1));
   VisibilityManager visibilidad = holograma.getVisibilityManager();
   // It is shown to this player and then hidden by default, so other players see it only once it
   // is made visible when stats are shown.
   visibilidad.showTo(event.getPlayer());
   visibilidad.setVisibleByDefault(false);
   int regtotal = cantidadReg(player);
   int regpermcfg = this.plugin.getConfig().getInt("reg-perm");
   // Regions left is the configured allowance minus the current count, e.g. reg-perm 5 with 2
   // regions gives 3; it goes negative if the count exceeds the allowance.
   int regavailable = regpermcfg - regtotal;
   this.cooldowntime = this.plugin.getConfig().getInt("time");
   if(cooldown.containsKey(player.getUniqueId())) {
    // Both times are truncated to whole seconds, e.g. stored 100000 ms, time 5 and now 106000 ms
    // gives 100 + 5 - 106 = -1, so stats show; at 105000 ms the result is 0 and the hologram is
    // deleted below.
    long secondsleft = ((cooldown.get(player.getUniqueId())/1000)+cooldowntime - (System.currentTimeMillis()/1000));
    // cooldown expired: fill in and show the stats hologram
    if (secondsleft < 0) {
     player.sendMessage(message.getString("view-message").replace("&", "§"));
     // Each entry of the stats list becomes one hologram line, with <player>, <regions_count> and
     // <regions_available> filled in and & colour codes translated.
     for (int i = 0; i<message.getStringList("stats").size(); i++) {
      holograma.insertTextLine(i, ChatColor.translateAlternateColorCodes('&', message.getStringList("stats").get(i).replaceAll("<player>", player.getName()).replaceAll("<regions_count>", String.valueOf(regtotal)).replaceAll("<regions_available>", String.valueOf(regavailable))));
     }
     visibilidad.setVisibleByDefault(true);
     final CooldownHologram ch = new CooldownHologram(this.plugin);
     ch.showHologram(holograma.getCreationTimestamp());
     // Removing the entry makes the next sneak start the cycle again; returning here skips the
     // delete below, so this hologram is kept.
     cooldown.remove(player.getUniqueId());
     return;
    }
   } else {
    // On a first sneak with no entry, the player is told the wait time and the current time is
    // recorded as the start.
    player.sendMessage(message.getString("time-message").replace("&", "§").replaceAll("<time>", String.valueOf(this.cooldowntime)));
    cooldown.put(player.getUniqueId(), System.currentTimeMillis());
    event.setCancelled(true);
   }
   // No stats are shown on this sneak, so the hologram made for them is deleted again.
   holograma.delete();
   }
  } else {
   // Sent to both the player and the console on every qualifying sneak while HolographicDisplays
   // is missing.
   player.sendMessage(ChatColor.YELLOW + "[MivaRa - Error] - HolographicDisplays not detected, install the plugin before using the hologram function..");
   Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[MivaRa - Error] - HolographicDisplays not detected, install the plugin before using the hologram function..");
  }
  }
  } catch(Exception ex) {
   // Any exception in the handler is printed and not rethrown.
   ex.printStackTrace();
  }
  }
 
 @EventHandler
 public void pJoin(PlayerJoinEvent e) {
  Player p = e.getPlayer();
  if (this.plugin.getConfig().getBoolean("update-check")) {
  // Only ops or holders of wprotection.update get the check, and only when update-check is
  // enabled.
  if(p.isOp() || p.hasPermission("wprotection.update")) {
   try {
       p.sendMessage(ChatColor.YELLOW + "[MivaRa] - Checking for updates...");
       UpdateChecker updater = new UpdateChecker(this.plugin, 63692);
       if (updater.checkForUpdates()) {
           p.sendMessage(ChatColor.YELLOW + "[MivaRa] - These messages are seen only by OP");
           p.sendMessage(ChatColor.YELLOW + "[MivaRa] - There is an update, update the plugin before using it");
           p.sendMessage(ChatColor.YELLOW + "[MivaRa] Plugin disabled!");
           // A found update disables the whole plugin, not just this listener.
           Bukkit.getPluginManager().disablePlugin(this.plugin);
       } else {
           p.sendMessage(ChatColor.YELLOW + "[MivaRa] - This message is only seen by OP");
           p.sendMessage(ChatColor.YELLOW + "[MivaRa] Plugin enabled!");
       }
   } catch (Exception e1) {
       // A failed check also disables the plugin.
       Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Could not proceed update-checking, plugin disabled!");
       Bukkit.getPluginManager().disablePlugin(this.plugin);
   }
  }
  }
 }

 }
