/*
 * Handles the player commands wreload, wlist and wregion for a region protection plugin, picking
 * the branch from the alias typed and answering with messages read from config.yml. Each gameplay
 * command first checks that the player's world is listed under enabled-worlds through
 * VerificaMundo, then checks a woolprotect permission, and only then acts. Region work is handed
 * to CommandFlags, RegDelete and ActualizaInventario, each built with the shared Main instance and
 * given the player and, for region changes, the player's current location. Nearly every path
 * returns true, so Bukkit's usage text appears only when an exception reaches the catch block.
 */
package com.mivara.gmail;

import com.beltatec.ActualizaInventario;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Holds no state besides the plugin reference, so one instance can serve all three commands, and
 * config values are read again on every call.
 */
public class Commands implements CommandExecutor {

    //Setamos o main
    private final Main m;

    public Commands(Main main) {
        this.m = main;
    }

    /**
     * Returns true only when enabled-worlds is non-empty and contains the name exactly. The loop
     * body returns on its first pass, so an empty list gives false and a non-empty list is decided
     * by a single contains call. Matching is case-sensitive: with enabled-worlds [world,
     * world_nether], "world" passes and "World" fails.
     */
    public boolean VerificaMundo(String mundo) {
        //Esse método percorre a list do config.yml para verificar
        //qual é o mundo que é permitido
        for (int i = 0; i < m.getConfig().getStringList("enabled-worlds").size(); i++)
            if (m.getConfig().getStringList("enabled-worlds").contains(mundo))
                return true;
        // Reached when the list is empty or lacks the name.
        return false;
    }

    /**
     * Dispatches on label, the alias the player typed, compared ignoring case, not on cmd's name.
     * A label matching none of the three branches falls through to the final return true with no
     * reply.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try {
            // Read once here, and every message below comes from this object through replace("&",
            // "§"). That turns every ampersand into a section sign, so a literal & in a message
            // changes too, e.g. "A & B" shows as "A § B".
            FileConfiguration config = m.getConfig();

            // Non-players such as the console are refused. The notice goes to the server console
            // rather than back to the sender, and returning true keeps the usage text from
            // showing.
            if (!(sender instanceof Player)) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only players can use the plugin [MivaRa]");
                return true;
            }
            Player p = (Player) sender;
            // The reload needs woolprotect.admin and has no world check, so it works from any
            // world.
            if (label.equalsIgnoreCase("wreload")) {
                if (p.hasPermission("woolprotect.admin")) {
                    // reloadConfig runs before ReloadDataRegions and ReloadMenu, so anything they
                    // read through m.getConfig() sees the new file. saveDefaultConfig writes the
                    // bundled config.yml only when none exists on disk and leaves an existing one
                    // untouched.
                    m.reloadConfig();
                    m.ReloadDataRegions();
                    m.ReloadMenu();
                    m.saveDefaultConfig();
                    p.sendMessage(config.getString("avcwreload").replace("&", "§"));
                    return true;
                } else {
                    p.sendMessage(config.getString("nopermission").replace("&", "§"));
                    return true;
                }

            }
            if (label.equalsIgnoreCase("wlist")) {
                // The world check comes before the permission check, so a player without
                // permission in a disallowed world sees world-not-allowed, not nopermission.
                if (VerificaMundo(p.getWorld().getName())) {
                    if (p.hasPermission("woolprotect.list")) {
                        // A 45-slot chest view, five rows of nine, with a colored title.
                        // translateAlternateColorCodes converts & only when a valid color code
                        // follows it.
                        Inventory inv = Bukkit.createInventory(null, 45,
                                ChatColor.translateAlternateColorCodes('&',
                                        "&b[&6ProtectionWool&b]"));
                        p.openInventory(inv);
                        // updateinv is called only after the view has been opened for the player.
                        ActualizaInventario ac = new ActualizaInventario(m);
                        ac.updateinv(p);
                        // Sends each line of the wlist list in order. A missing key yields an
                        // empty list from getStringList, so nothing is sent.
                        for (int i = 0; i < m.getConfig().getStringList("wlist").size(); i++)
                            p.sendMessage(config.getStringList("wlist").get(i).replace("&", "§"));
                        return true;
                    } else {
                        p.sendMessage(config.getString("nopermission").replace("&", "§"));
                        return true;
                    }

                } else {
                    p.sendMessage(config.getString("world-not-allowed").replace("&", "§"));
                    return true;
                }

            }
            if (label.equalsIgnoreCase("wregion")) {
                // Built before the world and permission checks, so it exists even on paths that
                // are refused. All flag and member changes go through this one instance.
                CommandFlags cmdflag = new CommandFlags(m);
                if (VerificaMundo(p.getWorld().getName())) {
                    if (p.hasPermission("woolprotect.region")) {
                        // The wregion help lines are sent on every permitted use, before args are
                        // read. A bare /wregion or an unknown subcommand gets only this help and
                        // then true at the end.
                        for (int i = 0; i < config.getStringList("wregion").size(); i++)
                            p.sendMessage(config.getStringList("wregion").get(i).replace("&", "§"));
                        if (args.length > 0) {
                            String command = args[0];
                            if (command.equalsIgnoreCase("remove")) {
                                if (p.hasPermission("woolprotect.region.remove")) {
                                    // The region to remove is found from where the player stands,
                                    // not from an argument.
                                    Location location = p.getLocation();
                                    RegDelete regd = new RegDelete(m);
                                    regd.RegionDeleteCmd(p, location);
                                } else {
                                    p.sendMessage(config.getString("nopermission").replace("&", "§"));
                                    return true;
                                }
                            } else if (command.equalsIgnoreCase("flag")) {
                                if (p.hasPermission("woolprotect.region.flags")) {
                                    // The flag list is printed whenever flag is used, even with no
                                    // flag name. Each flag branch then prints its own usage line
                                    // before looking for an allow or deny word.
                                    for (int i = 0; i < config.getStringList("flaglist").size(); i++)
                                        p.sendMessage(config.getStringList("flaglist").get(i).replace("&", "§"));
                                    Location location = p.getLocation();
                                    if (args.length > 1) {
                                        // args[1] names the flag. A name matching none of the
                                        // branches below gets no further reply.
                                        String subcommand = args[1].toLowerCase();
                                        if (subcommand.equalsIgnoreCase("pvp")) {
                                            p.sendMessage(config.getString("flagpvp-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                String subsubcommand = args[2].toLowerCase();
                                                // The word is lowercased, so DENY and Deny match
                                                // too. For pvp, deny passes mode 3 and allow mode 4;
                                                // any other word drops out of the switch to the
                                                // wrong-command message.
                                                switch (subsubcommand) {
                                                    case "deny":
                                                        cmdflag.setFlag(p, location, 3);
                                                        return true;
                                                    case "allow":
                                                        cmdflag.setFlag(p, location, 4);
                                                        return true;
                                                }
                                                // Reached only for a word other than allow or deny.
                                                // Execution then continues to the final return true.
                                                p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                            }
                                        } else if (subcommand.equalsIgnoreCase("entry")) {
                                            p.sendMessage(config.getString("flagentry-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                // Every word from args[2] on is passed, as typed,
                                                // as the message. Mode 1 is the entry message and
                                                // mode 2 (the exit branch) the exit message.
                                                cmdflag.setFlagMessage(p, location, Arrays.copyOfRange(args, 2, args.length), 1);
                                                return true;
                                            }
                                            p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                        } else if (subcommand.equalsIgnoreCase("exit")) {
                                            p.sendMessage(config.getString("flagexit-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                // Works like entry but with mode 2, e.g. /wregion
                                                // flag exit See you soon passes [See, you, soon].
                                                cmdflag.setFlagMessage(p, location, Arrays.copyOfRange(args, 2, args.length), 2);
                                                return true;
                                            }
                                            p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                        } else if (subcommand.equalsIgnoreCase("mobspawning")) {
                                            p.sendMessage(config.getString("flagmob-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                String subsubcommand = args[2].toLowerCase();
                                                // Here allow is mode 5 and deny mode 6, the reverse
                                                // of the deny-then-allow order used by pvp, tnt,
                                                // build and creeperexplosion.
                                                switch (subsubcommand) {
                                                    case "deny":
                                                        cmdflag.setFlag(p, location, 6);
                                                        return true;
                                                    case "allow":
                                                        cmdflag.setFlag(p, location, 5);
                                                        return true;
                                                }
                                                p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                            }
                                        } else if (subcommand.equalsIgnoreCase("tnt")) {
                                            p.sendMessage(config.getString("flagtnt-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                String subsubcommand = args[2].toLowerCase();
                                                // For tnt, deny passes mode 7 and allow mode 8.
                                                switch (subsubcommand) {
                                                    case "deny":
                                                        cmdflag.setFlag(p, location, 7);
                                                        return true;
                                                    case "allow":
                                                        cmdflag.setFlag(p, location, 8);
                                                        return true;
                                                }
                                                p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                            }
                                        } else if (subcommand.equalsIgnoreCase("build")) {
                                            p.sendMessage(config.getString("flagbuild-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                String subsubcommand = args[2].toLowerCase();
                                                // For build, deny passes mode 9 and allow mode 10.
                                                switch (subsubcommand) {
                                                    case "deny":
                                                        cmdflag.setFlag(p, location, 9);
                                                        return true;
                                                    case "allow":
                                                        cmdflag.setFlag(p, location, 10);
                                                        return true;
                                                }
                                                p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                            }
                                        } else if (subcommand.equalsIgnoreCase("creeperexplosion")) {
                                            p.sendMessage(config.getString("flagcreeperexplosion-command-use").replace("&", "§"));
                                            if (args.length > 2) {
                                                String subsubcommand = args[2].toLowerCase();
                                                // For creeperexplosion, deny passes mode 11 and
                                                // allow mode 12.
                                                switch (subsubcommand) {
                                                    case "deny":
                                                        cmdflag.setFlag(p, location, 11);
                                                        return true;
                                                    case "allow":
                                                        cmdflag.setFlag(p, location, 12);
                                                        return true;
                                                }
                                                p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                            }
                                        }

                                    }
                                } else {
                                    p.sendMessage(config.getString("nopermission").replace("&", "§"));
                                    return true;
                                }
                            } else if (command.equalsIgnoreCase("addmember")) {
                                if (p.hasPermission("woolprotect.region.addmember")) {
                                    // Both usage lines are sent before the name is checked, so
                                    // they appear even when the member is then added.
                                    p.sendMessage(config.getString("addmember-command-use").replace("&", "§"));
                                    p.sendMessage(config.getString("valid-use-command").replace("&", "§"));
                                    if (args.length > 1) {
                                        // The name is lowercased before it is passed on, e.g.
                                        // Steve becomes steve. removemember below passes the name
                                        // as typed.
                                        String member = args[1].toLowerCase();
                                        if (member != null) {
                                            Location location = p.getLocation();
                                            // Mode 1 is used here, and removemember uses mode 2
                                            // with the same method.
                                            cmdflag.setMember(p, location, member, 1);
                                            return true;
                                        } else
                                            p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                    }
                                } else {
                                    p.sendMessage(config.getString("nopermission").replace("&", "§"));
                                    return true;
                                }
                            } else if (command.equalsIgnoreCase("removemember")) {
                                if (p.hasPermission("woolprotect.region.removemember")) {
                                    p.sendMessage(config.getString("removemember-command-use").replace("&", "§"));
                                    p.sendMessage(config.getString("valid-use-command").replace("&", "§"));
                                    if (args.length > 1) {
                                        // Taken unchanged, unlike addmember, which lowercases the
                                        // name.
                                        String member = args[1];
                                        if (member != null) {
                                            Location location = p.getLocation();
                                            cmdflag.setMember(p, location, member, 2);
                                            return true;
                                        } else
                                            p.sendMessage(config.getString("wrong-command").replace("&", "§"));
                                    }
                                } else {
                                    p.sendMessage(config.getString("nopermission").replace("&", "§"));
                                    return true;
                                }
                            }
                        }
                    } else {
                        // Without woolprotect.region the player gets nopermission before any
                        // subcommand is read, even when holding a more specific woolprotect.region
                        // permission.
                        p.sendMessage(config.getString("nopermission").replace("&", "§"));
                        return true;
                    }
                } else {
                    p.sendMessage(config.getString("world-not-allowed").replace("&", "§"));
                    return true;
                }
            }
            // Every path that did not return earlier, including missing or unknown arguments, ends
            // here with true, so Bukkit never prints usage for them.
            return true;
        } catch (Exception ex) {
            // Any exception lands here, including the NullPointerException thrown when a message
            // key is missing from config.yml, since replace is called on the null from getString.
            // The error and its stack trace go to stderr and false is returned, which makes
            // Bukkit print the command's usage text.
            ex.printStackTrace();
        }

        return false;
    }
}
