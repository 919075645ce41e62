/*
 * Reacts to two player events for the main plugin. When a player is sneaking and holograms are
 * enabled in config, HolographicDisplays is installed, the player is not in creative and holds
 * woolhologram.see, it builds a private hologram of region stats from the locale message file. The
 * stats use the DataBase region count, and a per-player cooldown map that this listener keeps
 * across events decides when it is shown. On join, with update-check on, an op or holder of
 * wprotection.update triggers the update check, and the plugin is disabled if an update is found
 * or the check throws.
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

public class EventsPlugin implements Listener {
    
    /**
     * Main plugin instance that both handlers use for config, messages, hologram ownership and
     * disabling.
     */
    private Main plugin;

    public EventsPlugin(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Looks up the player's region count by lowercased name, so stored names must match in
     * lowercase; a new DataBase is built on every call.
     */
    public int cantidadReg(Player p){
        DataBase db  = new DataBase(plugin);
        int numero = db.getTotalRegion(p.getName().toLowerCase());
        return numero;
    }
    
    /**
     * Maps a player's UUID to the millisecond time of the sneak that started their wait; the entry
     * is removed once the hologram is shown, so the next sneak starts a new wait.
     */
    private HashMap<UUID, Long> cooldown = new HashMap<UUID, Long>();
    /**
     * Cooldown length in seconds, reread from the time config key on every qualifying sneak before
     * it is used.
     */
    private int cooldowntime= 0;
    @EventHandler
    public void onPlayerToggleSneakEvent(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        //Creando instancia statsmessage
        String locale = plugin.getConfig().getString("locale")+".yml";
        // Messages come from the file named by the locale key plus .yml, so a locale of en reads
        // en.yml.
        FileConfiguration message = plugin.getMessage(locale);
        if (player.isSneaking()) { //Sneaking
            if(plugin.getConfig().getBoolean("activate-hologram")){ //Verificar si hologram esta activado
                if(Bukkit.getPluginManager().getPlugin("HolographicDisplays") != null){ //Verificar si HolographicDisplays existe
                    // Creative players fall into this empty branch, so nothing is shown and no
                    // cooldown starts.
                    if(player.getGameMode().equals(GameMode.CREATIVE)){ //Verificar si player esta en creativo
                    }else {
                        if(player.hasPermission("woolhologram.see")){ //Verificar si player tiene permisos para ver el holograma
                            Location l = event.getPlayer().getLocation();
                            Player p = event.getPlayer();
                            double x1 = l.getX();
                            double y1 = l.getY();
                            double z1 = l.getZ();
                            // The hologram is placed 3 blocks along X and 4 blocks up from the
                            // player, so a player at (10, 64, -5) gets it at (13, 68, -5). It is
                            // created before the cooldown check and deleted again in each branch
                            // that does not show it.
                            Hologram holograma = HologramsAPI.createHologram(plugin, new Location(l.getWorld(), x1+3, y1+4, z1));
                            VisibilityManager visibilidad = holograma.getVisibilityManager();
                            visibilidad.showTo(event.getPlayer());
                            visibilidad.setVisibleByDefault(false);
                            int regtotal = cantidadReg(p);
                            // Free regions are reg-perm minus the stored count, e.g. 5 - 2 = 3;
                            // the result goes negative if the count exceeds reg-perm.
                            int regavailable = plugin.getConfig().getInt("reg-perm")-regtotal;
                            //Creando cooldown
                            cooldowntime = plugin.getConfig().getInt("time");
                            // The first qualifying sneak only records the time and announces the
                            // wait; a later sneak after the wait has passed shows the hologram.
                            if (cooldown.containsKey(player.getUniqueId())) {
                                // Both times are cut to whole seconds before comparing: a stored
                                // 100000 ms, a time of 30 and a current 140500 ms give 100 + 30 -
                                // 140 = -10, so the hologram is shown. A result of exactly 0 still
                                // counts as waiting.
                                long secondsleft = ((cooldown.get(player.getUniqueId()) / 1000) + cooldowntime) - (System.currentTimeMillis() / 1000);
                                if (secondsleft < 0) {
                                    player.sendMessage(message.getString("view-message").replace("&", "§"));
                                    for (int i = 0; i < message.getStringList("stats").size(); i++) {
                                        // Each stats line gets its placeholders filled and its &
                                        // color codes translated, and is inserted at its own index
                                        // so the config order is kept.
                                        holograma.insertTextLine(i, ChatColor.translateAlternateColorCodes('&', message.getStringList("stats").get(i).replaceAll("<player>", player.getName()).replaceAll("<regions_count>", String.valueOf(regtotal)).replaceAll("<regions_available>",String.valueOf(regavailable))));
                                    }
                                    visibilidad.setVisibleByDefault(true);
                                    CooldownHologram ch = new CooldownHologram(plugin);
                                    ch.showHologram(holograma.getCreationTimestamp());
                                    cooldown.remove(player.getUniqueId());
                                } else {
                                    // Still waiting: the unused hologram is removed and no message
                                    // is sent.
                                    holograma.delete();
                                    return;
                                }
                            } else {
                                holograma.delete();
                                player.sendMessage(message.getString("time-message").replace("&", "§").replaceAll("<time>", String.valueOf(cooldowntime)));
                                // The start of the wait is stored in milliseconds after the
                                // time-message is sent.
                                cooldown.put(player.getUniqueId(), System.currentTimeMillis());
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    // A missing HolographicDisplays is reported to the sneaking player and to the
                    // console on every sneak while the feature is enabled.
                    player.sendMessage(ChatColor.YELLOW+"[MivaRa - Error] - HolographicDisplays not detected, install the plugin before using the hologram function..");
                    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa - Error] - HolographicDisplays not detected, install the plugin before using the hologram function..");
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    @EventHandler
    public void pJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        if(plugin.getConfig().getBoolean("update-check")){
            if(p.isOp() || p.hasPermission("wprotection.update")){
                try {
                    p.sendMessage(ChatColor.YELLOW+"[MivaRa] - Checking for updates...");
                    // The checker is given the plugin and a fixed numeric id.
                    UpdateChecker updater = new UpdateChecker(plugin, 63692);
                    if(updater.checkForUpdates()){
                        p.sendMessage(ChatColor.YELLOW+"[MivaRa] - These messages are seen only by OP");
                        p.sendMessage(ChatColor.YELLOW+"[MivaRa] - There is an update, update the plugin before using it");
                        p.sendMessage(ChatColor.YELLOW+"[MivaRa] Plugin disabled!");
                        // Disabling happens on the joining admin's check, as it does in the catch
                        // below for any exception the check throws.
                        Bukkit.getPluginManager().disablePlugin(plugin);
                    } else {
                        p.sendMessage(ChatColor.YELLOW+"[MivaRa] - This message is only seen by OP");
                        p.sendMessage(ChatColor.YELLOW+"[MivaRa] Plugin enabled!");
                    }
                } catch (Exception ex){
                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED+"Could not proceed update-checking, plugin disabled!");
                    Bukkit.getPluginManager().disablePlugin(plugin);
                }
            }
        }
    }
}
