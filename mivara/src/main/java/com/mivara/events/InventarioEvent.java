/*
 * Handles clicks in the plugin's menu GUI, which is recognised by its title from the menu config,
 * and turns three slots into wool items that are bought or given free. Every click inside that GUI
 * is cancelled, so items cannot be moved. A click in the top inventory then has to pass a check
 * against enabled-worlds and a permission for each colour. When use-economy.enable is set, a Vault
 * balance check also runs before the named, enchanted wool is added to the player's inventory. All
 * text sent to players comes from the locale message file.
 */
package com.mivara.events;

import com.mivara.gmail.Main;

import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventarioEvent implements Listener{

 private Main m;
 
 public InventarioEvent(Main main) {
  this.m = main;
 }
 
 /**
  * Returns true as soon as enabled-worlds contains the name; with an empty list the loop body
  * never runs and false is returned.
  */
 public boolean VerificaMundo(String mundo) {
  boolean existe = false;
  for (int i = 0; i<m.getConfig().getStringList("enabled-worlds").size(); i++) {
   if (m.getConfig().getStringList("enabled-worlds").contains(mundo)) {
    existe = true;
    return existe;
   }
  }
  return existe;
 }
 
 /**
  * Builds one item of the given material with a display name and a single lore line, and adds a
  * copy of it to the player's inventory.
  */
 public void getBlockWool(Player jugador, String nameblock, String loreblock, Material mat) {
  ItemStack item = new ItemStack(mat, 1);
  ItemMeta itemmeta = item.getItemMeta();
  itemmeta.setDisplayName(nameblock);
  // Passing true lets Unbreaking level 10 be set above its normal maximum, which also gives the
  // item an enchantment glint.
  itemmeta.addEnchant(Enchantment.DURABILITY, 10, true);
  ArrayList<String> lore = new ArrayList<String>();
  lore.add(loreblock);
  itemmeta.setLore(lore);
  item.setItemMeta(itemmeta);
  jugador.getInventory().addItem(new ItemStack(item));
 }
 
 @EventHandler
 public void clickearInventarioMain(InventoryClickEvent event) {
  FileConfiguration gui = m.getMenu();
  // Colours are stripped from both the configured name and the view title, so colour codes on
  // either side do not affect the match.
  String pathInventory = ChatColor.translateAlternateColorCodes('&', gui.getString("namegui"));
  String pathInventorym = ChatColor.stripColor(pathInventory);
  // The clicker is cast to Player before the title check, so this runs for every inventory click
  // on the server.
  Player jugador = (Player) event.getWhoClicked();
  String locale = m.getConfig().getString("locale") + ".yml";
  FileConfiguration message = m.getMessage(locale);
  if (ChatColor.stripColor(event.getView().getTitle()).equals(pathInventorym)) {
   // Clicks on an empty slot are cancelled and end here.
   if (event.getCurrentItem() == null) {
    event.setCancelled(true);
    return;
   } 
   if (event.getSlotType() == null) {
    event.setCancelled(true);
    return;
   } 
   // Every remaining click in this GUI is cancelled, including clicks in the player's own
   // inventory below the menu.
   event.setCancelled(true);
  // Only clicks in the menu itself go on; clicks in the player's inventory stay cancelled and do
  // nothing more.
  if (event.getClickedInventory().equals(jugador.getOpenInventory().getTopInventory())) {
   if (VerificaMundo(jugador.getWorld().getName())) {
   
   // Slot 20 gives white wool; slots 22 and 24 below follow the same steps for blue and red, with
   // their own permission, price, size and message keys.
   if (event.getSlot() == 20) {
    if (jugador.hasPermission("woolprotect.getwhitewool")) {
     if (m.getConfig().getBoolean("use-economy.enable")) {
      Economy econ = m.getEconomy();
      double dinero = econ.getBalance(jugador);
      double dineroconfig = m.getConfig().getDouble("use-economy.white-wool");
      // The balance must be strictly greater than the price, so a balance of 100 against a price
      // of 100 is refused with insufficient-money.
      if (dinero > dineroconfig) {
       econ.withdrawPlayer(jugador, dineroconfig);
       // The size label repeats the configured side length, e.g. white-wool 10 gives "10x10"; it
       // is appended to the protection text to form the item's lore.
       String size = m.getConfig().getString("white-wool") + "x" + m.getConfig().getString("white-wool");
       getBlockWool(jugador, ChatColor.translateAlternateColorCodes('&', gui.getString("whitewool.Name")), message.getString("protection") + " " + size, Material.WHITE_WOOL);
       // & becomes § and <price> becomes the withdrawn amount, e.g. 50.0.
       jugador.sendMessage(message.getString("buy-white-wool").replace("&", "§").replaceAll("<price>", String.valueOf(dineroconfig)));
      } else {
       jugador.sendMessage(message.getString("insufficient-money").replace("&", "§"));
      }
     } else {
       // Without the economy the item is free, and only the permission controls it.
       String size = m.getConfig().getString("white-wool") + "x" + m.getConfig().getString("white-wool");
       getBlockWool(jugador, ChatColor.translateAlternateColorCodes('&', gui.getString("whitewool.Name")), message.getString("protection") + " " + size, Material.WHITE_WOOL);
       jugador.sendMessage(message.getString("chose-white-wool").replace("&", "§"));
     }
    } else {
     jugador.sendMessage(message.getString("nopermission").replace("&", "§"));
    }
   }
   // Blue wool uses the same flow as slot 20, with the blue-wool keys and woolprotect.getbluewool.
   if (event.getSlot() == 22) {
    if (jugador.hasPermission("woolprotect.getbluewool")) {
     if (m.getConfig().getBoolean("use-economy.enable")) {
      Economy econ = m.getEconomy();
      double dinero = econ.getBalance(jugador);
      double dineroconfig = m.getConfig().getDouble("use-economy.blue-wool");
      if (dinero > dineroconfig) {
       econ.withdrawPlayer(jugador, dineroconfig);
       String size = m.getConfig().getString("blue-wool") + "x" + m.getConfig().getString("blue-wool");
       getBlockWool(jugador, ChatColor.translateAlternateColorCodes('&', gui.getString("bluewool.Name")), message.getString("protection") + " " + size, Material.BLUE_WOOL);
       jugador.sendMessage(message.getString("buy-blue-wool").replace("&", "§").replaceAll("<price>", String.valueOf(dineroconfig)));
      } else {
       jugador.sendMessage(message.getString("insufficient-money").replace("&", "§"));
      }
     } else {
      String size = m.getConfig().getString("blue-wool") + "x" + m.getConfig().getString("blue-wool");
      getBlockWool(jugador, ChatColor.translateAlternateColorCodes('&', gui.getString("bluewool.Name")), message.getString("protection") + " " + size, Material.BLUE_WOOL);
      jugador.sendMessage(message.getString("chose-blue-wool").replace("&", "§"));
     }
    } else {
     jugador.sendMessage(message.getString("nopermission").replace("&", "§"));
    }
   }
    // Red wool uses the same flow, with the red-wool keys and woolprotect.getredwool.
    if (event.getSlot() == 24) {
     if (jugador.hasPermission("woolprotect.getredwool")) {
      if (m.getConfig().getBoolean("use-economy.enable")) {
       Economy econ = m.getEconomy();
       double dinero = econ.getBalance(jugador);
       double dineroconfig = m.getConfig().getDouble("use-economy.red-wool");
       if (dinero > dineroconfig) {
        econ.withdrawPlayer(jugador, dineroconfig);
        String size = m.getConfig().getString("red-wool") + "x" + m.getConfig().getString("red-wool");
        getBlockWool(jugador, ChatColor.translateAlternateColorCodes('&', gui.getString("redwool.Name")), message.getString("protection") + " " + size, Material.RED_WOOL);
        jugador.sendMessage(message.getString("buy-red-wool").replace("&", "§").replaceAll("<price>", String.valueOf(dineroconfig)));
       } else {
        jugador.sendMessage(message.getString("insufficient-money").replace("&", "§"));
       }
      } else {
       String size = m.getConfig().getString("red-wool") + "x" + m.getConfig().getString("red-wool");
       getBlockWool(jugador, ChatColor.translateAlternateColorCodes('&', gui.getString("redwool.Name")), message.getString("protection") + " " + size, Material.RED_WOOL);
       jugador.sendMessage(message.getString("chose-red-wool").replace("&", "§"));
      }
     } else {
      jugador.sendMessage(message.getString("nopermission").replace("&", "§"));
     }
    }
   } else {
    // Sent on any click in the menu's top inventory, not only on the three wool slots, while the
    // player's world is not listed.
    jugador.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
   }
  }
  }
 } 
}
