/*
 * Turns clicks in a menu titled ProtectionWool into protection wool items. The click handler
 * matches the view title with colors stripped, cancels every click in that view, and acts only on
 * the top inventory while the player is in a world listed in enabled-worlds. Slots 20, 22 and 24
 * give white, blue and red wool after a per-color permission check. When use-economy.enable is
 * set, that color's price must be covered by the player's Vault balance and is withdrawn first.
 * Item names, lore sizes and prices come from config, and player messages come from the locale
 * file.
 */
package com.mivara.events;

import com.mivara.gmail.Main;

import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventarioEvent implements Listener {
    private Main m;

    public InventarioEvent(Main main){
        this.m = main;
    }

    /**
     * Returns true only if enabled-worlds contains the world name; an empty list skips the loop
     * and gives false, and on a non-empty list the first pass already decides the result.
     */
    public boolean VerificaMundo(String mundo){
        for(int i = 0; i < m.getConfig().getStringList("enabled-worlds").size(); i++){
            if(m.getConfig().getStringList("enabled-worlds").contains(mundo)){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one item of the given material with nameblock as its display name and loreblock as
     * its single lore line, then adds a new ItemStack made from it to the player's inventory.
     */
    public void getBlockWool(Player jugador, String nameblock, String loreblock, Material mat){
        ItemStack item = new ItemStack(mat, 1);
        ItemMeta itemmeta = item.getItemMeta();
        itemmeta.setDisplayName(nameblock);
        ArrayList<String> lore = new ArrayList<>();
        lore.add(loreblock);
        itemmeta.setLore(lore);
        item.setItemMeta(itemmeta);
        jugador.getInventory().addItem(new ItemStack(item));
    }

    @EventHandler
    public void clickearInventarioMain(InventoryClickEvent event){
        // The expected title is built from & codes and then stripped, leaving the plain text
        // [ProtectionWool] for the comparison below.
        String pathInventory =  ChatColor.translateAlternateColorCodes('&', "&b[&6ProtectionWool&b]");
        String pathInventorym = ChatColor.stripColor(pathInventory);
        // The cast assumes the clicker is a Player.
        Player jugador = (Player) event.getWhoClicked();
        String locale = m.getConfig().getString("locale")+".yml";
        FileConfiguration message = m.getMessage(locale);
        // The title is compared with color codes stripped, so any coloring still matches the plain
        // text [MivaRa].
        if(ChatColor.stripColor(event.getView().getTitle()).equals(pathInventorym)){
            // Clicks on empty slots are cancelled and ignored before any slot logic runs.
            if(event.getCurrentItem() == null){
                event.setCancelled(true);
                return;
            }
            if(event.getSlotType() == null){
                event.setCancelled(true);
                return;
            }
            // Every other click in this menu is cancelled too, including clicks in the player's
            // own inventory below it, so no item can be taken or moved while the menu is open.
            event.setCancelled(true);
            // Only clicks in the menu itself go on, so the slot numbers below index the top
            // inventory.
            if(event.getClickedInventory().equals(jugador.getOpenInventory().getTopInventory())){
                // The world check comes before the slot checks, so in an unlisted world any click
                // on a filled menu slot only gets the world-not-allowed message.
                if(VerificaMundo(jugador.getWorld().getName())){
                    // Slot 20 is white wool; the three slot checks are separate ifs, but a click
                    // has one slot, so at most one of them runs.
                    if(event.getSlot() == 20){ //Lana Blanca
                        if (jugador.hasPermission("woolprotect.getwhitewool")){
                            if(m.getConfig().getBoolean("use-economy.enable")){
                                Economy econ = m.getEconomy();
                                double dinero = econ.getBalance(jugador);
                                double dineroconfig = m.getConfig().getDouble("use-economy.white-wool");
                                // A balance equal to the price is enough: a balance of 50 with a
                                // price of 50 withdraws 50 and leaves 0. The money is withdrawn
                                // before the item is given.
                                if(dinero >= dineroconfig){
                                    econ.withdrawPlayer(jugador, dineroconfig);
                                    //Obtiene dimensiones
                                    String size = m.getConfig().getString("white-wool")+"x"+m.getConfig().getString("white-wool");
                                    getBlockWool(jugador, "WhiteProtection", "Protection: "+size, Material.WHITE_WOOL);
                                    // The & to § swap applies to every ampersand in the message,
                                    // and <price> becomes the configured double as text, e.g.
                                    // 50.0.
                                    jugador.sendMessage(message.getString("buy-white-wool").replace("&", "§").replaceAll("<price>", String.valueOf(dineroconfig)));
                                } else {
                                    jugador.sendMessage(message.getString("insufficient-money").replace("&", "§"));
                                }
                            } else {
                                // Without economy the item is free, and the chose message is sent
                                // in place of the buy message with its price.
                                String size = m.getConfig().getString("white-wool")+"x"+m.getConfig().getString("white-wool");
                                getBlockWool(jugador, "WhiteProtection", "Protection: "+size, Material.WHITE_WOOL);
                                jugador.sendMessage(message.getString("chose-white-wool").replace("&", "§"));
                            }
                        } else {
                            jugador.sendMessage(message.getString("nopermission").replace("&", "§"));
                        }
                    }
                    // Slot 22 is blue wool, with the same permission, economy and message steps as
                    // white wool but with its own keys.
                    if(event.getSlot() == 22){//Lana Azul
                        if (jugador.hasPermission("woolprotect.getbluewool")){
                            if(m.getConfig().getBoolean("use-economy.enable")){
                                Economy econ = m.getEconomy();
                                double dinero = econ.getBalance(jugador);
                                double dineroconfig = m.getConfig().getDouble("use-economy.blue-wool");
                                if(dinero >= dineroconfig){
                                    econ.withdrawPlayer(jugador, dineroconfig);
                                    //Obtiene dimensiones
                                    String size = m.getConfig().getString("blue-wool")+"x"+m.getConfig().getString("blue-wool");
                                    getBlockWool(jugador, "BlueProtection", "Protection: "+size, Material.BLUE_WOOL);
                                    jugador.sendMessage(message.getString("buy-blue-wool").replace("&", "§").replaceAll("<price>", String.valueOf(dineroconfig)));
                                } else {
                                    jugador.sendMessage(message.getString("insufficient-money").replace("&", "§"));
                                }
                            } else {
                                String size = m.getConfig().getString("blue-wool")+"x"+m.getConfig().getString("blue-wool");
                                // In this free branch the lore is MivaRa followed by the size,
                                // while the paid branch above uses Protection: followed by the
                                // size.
                                getBlockWool(jugador, "BlueProtection", "MivaRa "+size, Material.BLUE_WOOL);
                                jugador.sendMessage(message.getString("chose-blue-wool").replace("&", "§"));
                            }
                        } else {
                            jugador.sendMessage(message.getString("nopermission").replace("&", "§"));
                        }
                    }
                    // Slot 24 is red wool, handled like the other two with the red-wool keys.
                    if(event.getSlot() == 24){//Lana Roja
                        if (jugador.hasPermission("woolprotect.getredwool")){
                            if(m.getConfig().getBoolean("use-economy.enable")){
                                Economy econ = m.getEconomy();
                                double dinero = econ.getBalance(jugador);
                                double dineroconfig = m.getConfig().getDouble("use-economy.red-wool");
                                if(dinero >= dineroconfig){
                                    econ.withdrawPlayer(jugador, dineroconfig);
                                    //Obtiene dimensiones
                                    String size = m.getConfig().getString("red-wool")+"x"+m.getConfig().getString("red-wool");
                                    getBlockWool(jugador, "RedProtection", "Protection: "+size, Material.RED_WOOL);
                                    jugador.sendMessage(message.getString("buy-red-wool").replace("&", "§").replaceAll("<price>", String.valueOf(dineroconfig)));
                                } else {
                                    jugador.sendMessage(message.getString("insufficient-money").replace("&", "§"));
                                }
                            } else {
                                String size = m.getConfig().getString("red-wool")+"x"+m.getConfig().getString("red-wool");
                                getBlockWool(jugador, "RedProtection", "Protection: "+size, Material.RED_WOOL);
                                jugador.sendMessage(message.getString("chose-red-wool").replace("&", "§"));
                            }
                        } else {
                            jugador.sendMessage(message.getString("nopermission").replace("&", "§"));
                        }
                    }
                } else {
                    // Sent for any click on a filled menu slot while the player is in a world not
                    // listed in enabled-worlds.
                    jugador.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
                }
            }
        }
    }
}
