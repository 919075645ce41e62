/*
 * Handles /wlist for players. In an enabled world and with the list permission, it opens a
 * five-row menu, has ActualizaInventario fill it, and sends the configured wlist message lines
 * with the three wool sizes filled in. Console senders get a console line, while players in other
 * worlds or without the permission get a localized refusal.
 */
package com.mivara.commands;

import com.beltatec.ActualizaInventario;
import com.mivara.gmail.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class wlist implements CommandExecutor{
    private final Main m;
    public wlist(Main m){
        this.m=m;
    }
    /**
     * Returns true when enabled-worlds holds this exact world name. An empty or missing list gives
     * false.
     */
    public boolean VerificaMundo(String mundo) {
        for(int i=0;i<this.m.getConfig().getStringList("enabled-worlds").size();i++) 
            if(this.m.getConfig().getStringList("enabled-worlds").contains(mundo)) return true;
            return false;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try{
            FileConfiguration config = this.m.getConfig();
            // The locale value names the message file, so "en" loads en.yml.
            String locale = config.getString("locale") + ".yml";
            FileConfiguration message = this.m.getMessage(locale);
            if(!(sender instanceof Player)){
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only players can use the plugin [MivaRa]");
                return true;
            }
            Player p = (Player)sender;
            if(label.equalsIgnoreCase("wlist")){
                if(VerificaMundo(p.getWorld().getName())){
                    if(p.hasPermission("woolprotect.list")){
                        // 45 slots are five rows of nine. updateinv fills this menu only if
                        // "namegui", with colours stripped, equals "[MivaRa]".
                        Inventory inv = Bukkit.createInventory(null, 45, ChatColor.translateAlternateColorCodes('&', "&b[&6ProtectionWool&b]"));
                        // The menu must be open before updateinv runs, because updateinv reads the
                        // title of the player's open inventory.
                        p.openInventory(inv);
                        ActualizaInventario ac = new ActualizaInventario(this.m);
                        ac.updateinv(p);
                        // Sizes are built the same way as in the menu lore, so a value of 3 gives
                        // "3x3".
                        String size = this.m.getConfig().getString("white-wool") + "x" + this.m.getConfig().getString("white-wool");
                        String size2 = this.m.getConfig().getString("blue-wool") + "x" + this.m.getConfig().getString("blue-wool");
                        String size3 = this.m.getConfig().getString("red-wool") + "x" + this.m.getConfig().getString("red-wool");
                        for(int i=0;i<message.getStringList("wlist").size();i++)
                            p.sendMessage(message.getStringList("wlist").get(i).replace("&", "§").replace("<sizewhitewool>",size).replace("<sizebluewool>",size2).replace("<sizeredwool>",size3));
                    }else{
                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                    }
                }else{
                    p.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
                }
                return true;
            }
            // Any other label routed here is accepted and does nothing.
            return true;
        }catch(Exception ex){
            System.err.println(ex);
        }
        // Returning false after an exception makes Bukkit show the command's usage text.
        return false;
    }
}
