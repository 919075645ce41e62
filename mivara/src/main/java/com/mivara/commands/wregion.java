/*
 * Handles /wregion for players in enabled worlds. It sends the help lines and then acts on the
 * first argument: flag settings, member changes, or the per-region list of breakable blocks. Flag
 * and member changes go to a CommandFlags built on each call, with numeric mode codes choosing the
 * action. Block list changes go to DataBase, but only after verificaRegion has loaded the region
 * id and owner string for the player's spot into the two shared fields. Any exception is printed
 * and makes the command return false.
 */
package com.mivara.commands;

import com.mivara.gmail.CommandFlags;
import com.mivara.gmail.DataBase;
import com.mivara.gmail.Main;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class wregion implements CommandExecutor{
    private Main m;
    /**
     * Set by verificaRegion and read right after it. verificaRegion clears them first, so they
     * only tell of the spot it last looked at.
     */
    private String nombreregion="";
    /**
     * Holds the region owners' player set in its string form, such as "[name]". onCommand compares
     * it against that bracketed form of the sender's name.
     */
    private String owner="";
    
    public wregion(Main m){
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
    /**
     * Records the id and owner set of the region covering the location. When several regions
     * apply, the one iterated last wins. When none apply, both fields are left empty. Any
     * failure is only logged.
     */
    public void verificaRegion(Player p, Location location){
        this.nombreregion = "";
        this.owner = "";
        try{
            FileConfiguration config = this.m.getConfig();
            String locale = config.getString("locale") + ".yml";
            this.m.getMessage(locale);
            // The region manager is taken for the location's world. If this lookup or anything
            // after it throws, both fields keep the empty values set above.
            RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
            RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
            // Block coordinates round down, so a spot at x 10.7, y 64.0, z -0.3 is checked as
            // block (10, 64, -1).
            BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
            // The set holds every region whose area contains that block, including overlapping
            // ones.
            ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);
            for (ProtectedRegion region : regionsAtLocation) {
                this.nombreregion = region.getId();
                // The owner set is kept as text, so one owner reads as "[a]" and two owners read
                // like "[a, b]".
                this.owner = region.getOwners().getPlayers().toString();
            }
        }catch(Exception ex){
            System.err.println(ex);
        }
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try{
            FileConfiguration config = this.m.getConfig();
            String locale = config.getString("locale") + ".yml";
            // Messages come from the file named by locale plus ".yml", so "en" gives en.yml.
            FileConfiguration message = this.m.getMessage(locale);
            if(!(sender instanceof Player)){
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only players can use the plugin [MivaRa]");
                // Non-player senders only get this console line. Returning true stops Bukkit from
                // adding its usage text.
                return true;
            }
            Player p = (Player)sender;
            // Only the wregion label is handled here. Any other label returns true with no effect.
            if(label.equalsIgnoreCase("wregion")){
                // A new CommandFlags is made on every call. It carries out flag and member changes
                // for the region at a given location.
                CommandFlags cmdflag = new CommandFlags(this.m);
                if(VerificaMundo(p.getWorld().getName())){
                    if (p.hasPermission("woolprotect.region")){
                        // The help lines are sent on every permitted use, before any argument is
                        // read. An empty or unrecognised first argument therefore shows only these
                        // lines.
                        for(int i=0;i<message.getStringList("wregion").size();i++)
                            p.sendMessage(message.getStringList("wregion").get(i).replace("&", "§"));
                        if (args.length > 0) {
                            String command = args[0];
                                // The first argument chooses the branch, ignoring case: flag,
                                // addmember or removemember.
                                if(command.equalsIgnoreCase("flag")){
                                    if(p.hasPermission("woolprotect.region.flags")){
                                        // The flag list is sent whenever flag is used with
                                        // permission, even when a valid flag and value follow.
                                        for(int i=0;i<message.getStringList("flaglist").size();i++)
                                            p.sendMessage(message.getStringList("flaglist").get(i).replace("&", "§"));
                                        Location location;
                                        String subcommand;
                                        String subsubcommand;
                                        String mensajeguionesbajos;
                                        String bloques;
                                        String parts[];
                                        // All flag and block list changes apply to the region at
                                        // the player's position when the command runs.
                                        location = p.getLocation();
                                        if (args.length > 1) {
                                                subcommand = args[1].toLowerCase();
                                                if(subcommand.equalsIgnoreCase("pvp")){
                                                    // Each flag checks its own node under
                                                    // woolprotect.flag, after the general
                                                    // woolprotect.region.flags check.
                                                    if(p.hasPermission("woolprotect.flag.pvp")){
                                                        p.sendMessage(message.getString("flagpvp-command-use").replace("&", "§"));
                                                        // Without a third argument, the player sees only the
                                                        // usage line above.
                                                        if (args.length > 2) {
                                                                subsubcommand = args[2].toLowerCase();
                                                                // The value becomes a numeric mode for setFlag: for
                                                                // pvp, allow is 4 and deny is 3. Any other word
                                                                // sends wrong-command.
                                                                switch (subsubcommand) {
                                                                    case "allow":
                                                                        cmdflag.setFlag(p, location, 4);
                                                                        break;
                                                                    case "deny":
                                                                        cmdflag.setFlag(p, location, 3);
                                                                        break;  
                                                                    default:
                                                                        p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                                        break;
                                                                }
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }else if(subcommand.equalsIgnoreCase("entry")){
                                                    if(p.hasPermission("woolprotect.flag.entry")){
                                                        p.sendMessage(message.getString("flagentry-command-use").replace("&", "§"));
                                                        // Without a message word, the player gets
                                                        // wrong-command instead of a flag change.
                                                        if (args.length > 2) {
                                                                // The message arrives as one word with underscores
                                                                // for spaces, so "Welcome_home" becomes ["Welcome",
                                                                // "home"], capitals kept. Mode 1 sets the entry
                                                                // message.
                                                                mensajeguionesbajos = args[2];
                                                                parts = mensajeguionesbajos.split("_");
                                                                cmdflag.setFlagMessage(p, location, parts, 1);
                                                        } else {
                                                                p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }else if(subcommand.equalsIgnoreCase("exit")){
                                                    if(p.hasPermission("woolprotect.flag.exit")){
                                                        p.sendMessage(message.getString("flagexit-command-use").replace("&", "§"));
                                                        // Exit splits its message on underscores in the same
                                                        // way as entry, and passes mode 2 for the exit
                                                        // message.
                                                        if (args.length > 2) {
                                                                mensajeguionesbajos = args[2];
                                                                parts = mensajeguionesbajos.split("_");
                                                                cmdflag.setFlagMessage(p, location, parts, 2);
                                                        } else {
                                                                p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }else if(subcommand.equalsIgnoreCase("mobspawning")){
                                                    if(p.hasPermission("woolprotect.flag.mobspawning")){
                                                        p.sendMessage(message.getString("flagmob-command-use").replace("&", "§"));
                                                        if (args.length > 2) {
                                                                subsubcommand = args[2].toLowerCase();
                                                                // For mob spawning, allow is 5 and deny is 6. The
                                                                // allow and deny codes are in the opposite order
                                                                // from pvp.
                                                                switch (subsubcommand) {
                                                                    case "allow":
                                                                        cmdflag.setFlag(p, location, 5);
                                                                        break;
                                                                    case "deny":
                                                                        cmdflag.setFlag(p, location, 6);
                                                                        break;  
                                                                    default:
                                                                        p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                                        break;
                                                                }
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }else if(subcommand.equalsIgnoreCase("tnt")){
                                                    if(p.hasPermission("woolprotect.flag.tnt")){
                                                        p.sendMessage(message.getString("flagtnt-command-use").replace("&", "§"));
                                                        if (args.length > 2) {
                                                                subsubcommand = args[2].toLowerCase();
                                                                // For TNT, allow is 8 and deny is 7.
                                                                switch (subsubcommand) {
                                                                    case "allow":
                                                                        cmdflag.setFlag(p, location, 8);
                                                                        break;
                                                                    case "deny":
                                                                        cmdflag.setFlag(p, location, 7);
                                                                        break;  
                                                                    default:
                                                                        p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                                        break;
                                                                }
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }else if(subcommand.equalsIgnoreCase("creeperexplosion")){
                                                    if(p.hasPermission("woolprotect.flag.creeperexplosion")){
                                                        p.sendMessage(message.getString("flagcreeperexplosion-command-use").replace("&", "§"));
                                                        if (args.length > 2) {
                                                                subsubcommand = args[2].toLowerCase();
                                                                // For creeper explosions, allow is 12 and deny is
                                                                // 11.
                                                                switch (subsubcommand) {
                                                                    case "allow":
                                                                        cmdflag.setFlag(p, location, 12);
                                                                        break;
                                                                    case "deny":
                                                                        cmdflag.setFlag(p, location, 11);
                                                                        break;  
                                                                    default:
                                                                        p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                                        break;
                                                                }
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }else if(subcommand.equalsIgnoreCase("block-break-blocks")){
                                                    // This branch checks
                                                    // woolprotect.flag.block-break-block and, unlike the
                                                    // other flags, sends no usage line. A missing
                                                    // action, a missing block name, or an action other
                                                    // than add or remove sends nothing more.
                                                    if(p.hasPermission("woolprotect.flag.block-break-block")){
                                                        if (args.length > 2) {
                                                            subsubcommand = args[2].toLowerCase();
                                                            if (subsubcommand.equalsIgnoreCase("add")) {
                                                                    if (args.length > 3) {
                                                                            DataBase db = new DataBase(this.m);
                                                                            // The block name is lowercased, so "STONE" is passed
                                                                            // on as "stone".
                                                                            bloques = args[3].toLowerCase();
                                                                            // verificaRegion fills nombreregion and owner for
                                                                            // this spot, and the check below reads them right
                                                                            // away.
                                                                            verificaRegion(p, location);
                                                                            // the owner set is rendered as "[name]"
                                                                            if (this.owner.equalsIgnoreCase("["+p.getName().toLowerCase()+"]")) {
                                                                                List<String> lista = new ArrayList<String>();
                                                                                lista.add(bloques);
                                                                                // Each add passes a one-element list holding the
                                                                                // single block name for the region found at this
                                                                                // spot.
                                                                                db.setBlocks(p, this.nombreregion, lista);
                                                                                this.owner = "";
                                                                                bloques = "";
                                                                                lista.clear();
                                                                                p.sendMessage(message.getString("block-break-add-list").replace("&", "§"));
                                                                            }else{
                                                                                // Sent when the player is not the only owner. No
                                                                                // region here gives an empty owner, and an owner
                                                                                // text like "[a, b]" does not match "[a]", so both
                                                                                // cases end here.
                                                                                p.sendMessage(message.getString("block-break-command-error").replace("&", "§"));
                                                                            }
                                                                    }
                                                            } else if (subsubcommand.equalsIgnoreCase("remove")) {
                                                                    if (args.length > 3) {
                                                                            DataBase db = new DataBase(this.m);
                                                                            bloques = args[3].toLowerCase();
                                                                            // Remove runs the same region lookup and
                                                                            // single-owner check as add before changing
                                                                            // anything.
                                                                            verificaRegion(p, location);
                                                                            if (this.owner.equalsIgnoreCase("["+p.getName().toLowerCase()+"]")) {
                                                                                // Only the named block is removed from this region's
                                                                                // list.
                                                                                db.deleteBlocks(p, this.nombreregion, bloques);
                                                                                this.owner = "";
                                                                                bloques = "";
                                                                                p.sendMessage(message.getString("block-break-remove-list").replace("&", "§"));
                                                                            }else{
                                                                                p.sendMessage(message.getString("block-break-command-error").replace("&", "§"));
                                                                            }
                                                                    }
                                                            }
                                                        }
                                                    }else{
                                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                                    }
                                                }
                                        }
                                    }else{
                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                    }
                                }else if(command.equalsIgnoreCase("addmember")){
                                    // Both usage lines are sent every time, before the member name
                                    // is read.
                                    if(p.hasPermission("woolprotect.region.addmember")){
                                        p.sendMessage(message.getString("addmember-command-use").replace("&", "§"));
                                        p.sendMessage(message.getString("valid-use-command").replace("&", "§"));
                                        if (args.length > 1) {
                                                // The member name is lowercased before it is passed
                                                // on with mode 1 for adding.
                                                String member = args[1].toLowerCase();
                                                if(member!=null){
                                                    Location location = p.getLocation();
                                                    cmdflag.setMember(p, location, member, 1);
                                                }else{
                                                    p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                }
                                        }
                                    }else{
                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                    }
                                }else if(command.equalsIgnoreCase("removemember")){
                                    if(p.hasPermission("woolprotect.region.removemember")){
                                        p.sendMessage(message.getString("removemember-command-use").replace("&", "§"));
                                        p.sendMessage(message.getString("valid-use-command").replace("&", "§"));
                                        if (args.length > 1) {
                                                // Here the name keeps its case and is passed with
                                                // mode 2 for removal.
                                                String member = args[1];
                                                if(member!=null){
                                                    Location location = p.getLocation();
                                                    cmdflag.setMember(p, location, member, 2);
                                                }else{
                                                    p.sendMessage(message.getString("wrong-command").replace("&", "§"));
                                                }
                                        }
                                    }else{
                                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                                    }
                                }
                        }
                    }else{
                        // Without woolprotect.region, the player sees only the refusal and none of
                        // the help lines.
                        p.sendMessage(message.getString("nopermission").replace("&", "§"));
                    }
                }else{
                    p.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
                }
                // Every handled path returns true, so Bukkit does not add its usage text.
                return true;
            }
            return true;
        }catch(Exception ex){
            System.err.println(ex);
        }
        // Reached only after an exception has been printed. Returning false makes Bukkit show the
        // command's usage text.
        return false;
    }
}
