/*
 * Guards WorldGuard regions against block breaks and lets owners remove a wool protection marker.
 * For each break, the handler resets the shared fields and getRegion fills them from the regions
 * at the block. regions.yml is then read, and block types listed under the region's
 * blockbreakblocks are cancelled with a message. Otherwise, if the block sits at the region's
 * recorded X/Y/Z (VerificaLocBloque), a white, blue or red wool marker broken by an owner is
 * cleared, the region is deleted through RegDelete and a matching protection item is given back.
 * Non-owners are cancelled. All state lives in instance fields shared across events, so getRegion
 * must run before the checks.
 */
package com.mivara.events;

import com.mivara.gmail.Main;
import com.mivara.gmail.RegDelete;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockBreak implements Listener {
      private Main m;
      /**
       * Region id found by getRegion. An empty value means no region, and VerificaLocBloque clears
       * it when the block is not the region's marker.
       */
      private String nombreregion = "";
      private String owner = "";
      /**
       * Owners of the current region. It stays null until getRegion finds one, and isRegionOwner
       * treats null as "not an owner".
       */
      private DefaultDomain owners = null;
      private String locale = "";
      private FileConfiguration message = null;
      /**
       * Both this field and datafile point at data/regions.yml; one is used by the handler, the
       * other by VerificaLocBloque.
       */
      private File dataregionfile = null;
      private FileConfiguration dataregion = null;
      private File datafile = null;

      public BlockBreak(Main m) {
            this.m = m;
      }

      /**
       * Returns true only when regions.yml has a MivaRa key that equals nombreregion once
       * lowercased and whose X, Y and Z match the block. The file is reread on every call. On
       * false, nombreregion is cleared.
       */
      public boolean VerificaLocBloque(int x, int y, int z, Player p) {
            FileConfiguration config = null;
            this.datafile = new File(this.m.getDataFolder(), "data/regions.yml");
            config = YamlConfiguration.loadConfiguration(this.datafile);
            if (config.contains("MivaRa")) {
                  for (String key : config.getConfigurationSection("MivaRa").getKeys(false)) {
                        // Only the stored key is lowercased, so a key "Base1" matches nombreregion
                        // "base1", but nombreregion "Base1" would never match.
                        if (key.toLowerCase().equals(this.nombreregion)) {
                              int xc = config.getInt("MivaRa." + key + ".X");
                              int yc = config.getInt("MivaRa." + key + ".Y");
                              int zc = config.getInt("MivaRa." + key + ".Z");
                              // Each key that matches after lowercasing is checked; the first one
                              // with all three coordinates equal ends the search.
                              if (xc == x && yc == y && zc == z) {
                                    return true;
                              }
                        }
                  }
            }

            // This clearing is a side effect callers see even after a false result.
            this.nombreregion = "";
            return false;
      }

      /**
       * type 1 gives blue wool, 2 red and 3 white; any other value gives nothing.
       */
      public void ObtenerBloque(Player p, int type) {
            Material material = null;
            ItemStack is;
            ItemMeta im;
            ArrayList<String> lore;
            String size;
            switch(type) {
                  case 1:
                        material = Material.BLUE_WOOL;
                        is = new ItemStack(material, 1);
                        im = is.getItemMeta();
                        // The third argument lets level 10 exceed the enchantment's normal
                        // maximum.
                        im.addEnchant(Enchantment.DURABILITY, 10, true);
                        im.setDisplayName("BlueProtection");
                        lore = new ArrayList<String>();
                        // The config value is repeated around an "x": blue-wool "10" gives
                        // "10x10", and a missing key gives "nullxnull".
                        size = this.m.getConfig().getString("blue-wool") + "x" + this.m.getConfig().getString("blue-wool");
                        lore.add("Protecction: " + size);
                        im.setLore(lore);
                        is.setItemMeta(im);
                        p.getInventory().addItem(is);
                        break;
                  case 2:
                        material = Material.RED_WOOL;
                        is = new ItemStack(material, 1);
                        im = is.getItemMeta();
                        im.addEnchant(Enchantment.DURABILITY, 10, true);
                        im.setDisplayName("RedProtection");
                        lore = new ArrayList<String>();
                        size = this.m.getConfig().getString("red-wool") + "x" + this.m.getConfig().getString("red-wool");
                        lore.add("Protection: " + size);
                        im.setLore(lore);
                        is.setItemMeta(im);
                        p.getInventory().addItem(is);
                        break;
                  case 3:
                        material = Material.WHITE_WOOL;
                        is = new ItemStack(material, 1);
                        im = is.getItemMeta();
                        im.addEnchant(Enchantment.DURABILITY, 10, true);
                        im.setDisplayName("WhiteProtection");
                        lore = new ArrayList<String>();
                        size = this.m.getConfig().getString("white-wool") + "x" + this.m.getConfig().getString("white-wool");
                        lore.add("Protection: " + size);
                        im.setLore(lore);
                        is.setItemMeta(im);
                        p.getInventory().addItem(is);
            }

      }

      /**
       * Fills nombreregion, owner and owners from the WorldGuard regions covering the block. It
       * leaves them untouched when none apply.
       */
      public void getRegion(Location location) {
            try {
                  RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                  RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
                  BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
                  ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);
                  // Each region with a non-empty id overwrites the fields, so with overlapping
                  // regions the last one iterated is kept.
                  for (ProtectedRegion region : regionsAtLocation) {
                        if (!region.getId().isEmpty()) {
                              this.nombreregion = region.getId();
                              this.owner = region.getOwners().toPlayersString();
                              this.owners = region.getOwners();
                        }
                  }
            } catch (Exception ex) {
                  // On any exception the fields keep whatever was set before the failure.
                  System.err.println(ex);
            }

      }

      private boolean isRegionOwner(Player p) {
            // Ownership counts when the owner domain holds either the player's UUID or the
            // player's name.
            return this.owners != null && (this.owners.contains(p.getUniqueId()) || this.owners.contains(p.getName()));
      }

      @EventHandler
      public void onBlockBreakEvent(BlockBreakEvent event) {
            try {
                  Player p = event.getPlayer();
                  // The listener is one shared instance, so the fields are cleared first to stop a
                  // previous event's region leaking into this one.
                  this.owner = "";
                  this.owners = null;
                  this.nombreregion = "";
                  this.getRegion(event.getBlock().getLocation());
                  // Blocks outside any region are left to break normally.
                  if (this.nombreregion.length() > 0) {
                        Material mat = event.getBlock().getType();
                        this.dataregionfile = new File(this.m.getDataFolder(), "data/regions.yml");
                        this.dataregion = YamlConfiguration.loadConfiguration(this.dataregionfile);
                        // The key string has the form "minecraft:white_wool". Skipping its
                        // 10-character namespace gives "white_wool", so list entries in
                        // regions.yml must use that lowercase form.
                        String blocksinformat = mat.getKey().toString();
                        // drop the "minecraft:" namespace prefix
                        String blockformat = blocksinformat.substring(10, blocksinformat.length());
                        // The region id is used as the YAML key as-is, unlike VerificaLocBloque,
                        // which lowercases the stored keys.
                        if (this.dataregion.getStringList("MivaRa." + this.nombreregion + ".blockbreakblocks").contains(blockformat)) {
                              event.setCancelled(true);
                              this.locale = this.m.getConfig().getString("locale") + ".yml";
                              this.message = this.m.getMessage(this.locale);
                              p.sendMessage(this.message.getString("block-break-command-error").replace("&", "§"));
                              this.nombreregion = "";
                        } else {
                              Block block = event.getBlock();
                              Location location = event.getBlock().getLocation();
                              int x = block.getX();
                              int y = block.getY();
                              int z = block.getZ();
                              // Only the block at the region's recorded coordinates goes on; any
                              // other block in the region breaks normally.
                              if (this.VerificaLocBloque(x, y, z, p)) {
                                    // One RegDelete is created and reused by whichever colour
                                    // branch matches.
                                    RegDelete regd = new RegDelete(this.m);
                                    // getType() is read from the live block each time. Once a
                                    // branch sets it to AIR, the later colour checks fail, so at
                                    // most one branch runs per break.
                                    if (block.getType().toString().equalsIgnoreCase("WHITE_WOOL")) {
                                          if (this.isRegionOwner(p)) {
                                                event.getBlock().setType(Material.AIR);
                                                regd.RegionDelete(p, location, this.nombreregion);
                                                this.ObtenerBloque(p, 3);
                                          } else {
                                                // A non-owner's break is cancelled, which keeps the
                                                // marker and the region in place.
                                                event.setCancelled(true);
                                          }
                                    }

                                    // Same owner check as for white wool, but it returns a blue
                                    // item (type 1).
                                    if (block.getType().toString().equalsIgnoreCase("BLUE_WOOL")) {
                                          if (this.isRegionOwner(p)) {
                                                event.getBlock().setType(Material.AIR);
                                                regd.RegionDelete(p, location, this.nombreregion);
                                                this.ObtenerBloque(p, 1);
                                          } else {
                                                event.setCancelled(true);
                                          }
                                    }

                                    // Red wool returns a red item (type 2). Other wool colours at
                                    // the marker spot fall through with no action.
                                    if (block.getType().toString().equalsIgnoreCase("RED_WOOL")) {
                                          if (this.isRegionOwner(p)) {
                                                event.getBlock().setType(Material.AIR);
                                                regd.RegionDelete(p, location, this.nombreregion);
                                                this.ObtenerBloque(p, 2);
                                          } else {
                                                event.setCancelled(true);
                                          }
                                    }
                              }
                        }
                  }
            } catch (Exception ex) {
                  // The stack trace is printed, and the event keeps whatever cancel state it had
                  // when the exception was thrown.
                  ex.printStackTrace();
            }

      }
}
