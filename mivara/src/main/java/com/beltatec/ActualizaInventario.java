/*
 * Fills a player's open menu with decoration panes and three wool items, each built from settings
 * in the plugin's menu file and main config. updateinv is the entry point: it checks that the open
 * inventory's title matches the configured menu title, places the panes, and then calls
 * setProtectionBlock to place the wool. Each wool item takes its name, lore lines and slot from
 * the menu file. Its size and price placeholders are filled from the main config.
 */
package com.beltatec;

import com.mivara.gmail.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ActualizaInventario {
    private Main m;
    public ActualizaInventario(Main m){
        this.m = m;
    }
    static List<String> lore = new ArrayList<String>();
    /**
     * Builds the white, blue and red wool items in that order and puts each one in its configured
     * slot, replacing whatever is there. It returns true once all three are placed.
     */
    public boolean setProtectionBlock(Inventory inv){
        FileConfiguration menu = this.m.getMenu();
        ItemStack block = new ItemStack(Material.WHITE_WOOL, 1);
        List<String> lore = new ArrayList<String>();
        // The side length is written twice to make the size text, so a white-wool value of 5 gives
        // "5x5".
        String size = this.m.getConfig().getString("white-wool") + "x" + this.m.getConfig().getString("white-wool");
        ItemMeta metablock = block.getItemMeta();
        metablock.setDisplayName(menu.getString("whitewool.Name").replace("&", "§"));
        // With economy on, the price is use-economy.white-wool read as an integer, and a missing
        // key reads as 0. With economy off, the price placeholder is always "0". Turning "&" into
        // "§" turns config colour codes into the form the client renders.
        if(this.m.getConfig().getBoolean("use-economy.enable")){
            String pricewhite = String.valueOf(this.m.getConfig().getInt("use-economy.white-wool"));
            for(int i=0;i<menu.getStringList("whitewool.Description").size();i++)
                lore.add(menu.getStringList("whitewool.Description").get(i).replace("&", "§").replace("%sizewhitewool%",size).replace("%pricewhitewool%", pricewhite));
        }else{
            for(int i=0;i<menu.getStringList("whitewool.Description").size();i++)
                lore.add(menu.getStringList("whitewool.Description").get(i).replace("&", "§").replace("%sizewhitewool%",size).replace("%pricewhitewool%", "0"));
        }
        metablock.setLore(lore);
        block.setItemMeta(metablock);
        inv.setItem(menu.getInt("whitewool.Position"), block);
        // Emptied so the blue item's description starts without the white item's lines.
        lore.clear();

        block = new ItemStack(Material.BLUE_WOOL,1);
        String size2 = this.m.getConfig().getString("blue-wool") + "x" + this.m.getConfig().getString("blue-wool");
        if(this.m.getConfig().getBoolean("use-economy.enable")){
            String priceblue = String.valueOf(this.m.getConfig().getInt("use-economy.blue-wool"));
            for(int i=0;i<menu.getStringList("bluewool.Description").size();i++)
                lore.add(menu.getStringList("bluewool.Description").get(i).replace("&", "§").replace("%sizebluewool%", size2).replace("%pricebluewool%", priceblue));
        }else{
            for(int i=0;i<menu.getStringList("bluewool.Description").size();i++)
                lore.add(menu.getStringList("bluewool.Description").get(i).replace("&", "§").replace("%sizebluewool%", size2).replace("%pricebluewool%", "0"));
        }
        metablock.setDisplayName(menu.getString("bluewool.Name").replace("&", "§"));
        metablock.setLore(lore);
        block.setItemMeta(metablock);
        inv.setItem(menu.getInt("bluewool.Position"), block);
        lore.clear();

        // The red item follows the same steps, using the red-wool size and price keys and the
        // redwool menu section.
        block = new ItemStack(Material.RED_WOOL,1);
        String size3 = this.m.getConfig().getString("red-wool") + "x" + this.m.getConfig().getString("red-wool");
        if(this.m.getConfig().getBoolean("use-economy.enable")){
            String pricered = String.valueOf(this.m.getConfig().getInt("use-economy.red-wool"));
            for(int i=0;i<menu.getStringList("redwool.Description").size();i++)
                lore.add(menu.getStringList("redwool.Description").get(i).replace("&", "§").replace("%sizeredwool%", size3).replace("%priceredwool%", pricered));
        }else{
            for(int i=0;i<menu.getStringList("redwool.Description").size();i++)
                lore.add(menu.getStringList("redwool.Description").get(i).replace("&", "§").replace("%sizeredwool%", size3).replace("%priceredwool%", "0"));
        }
        metablock.setDisplayName(menu.getString("redwool.Name").replace("&", "§"));
        metablock.setLore(lore);
        block.setItemMeta(metablock);
        inv.setItem(menu.getInt("redwool.Position"), block);
        return true;
    }
    public boolean updateinv(Player jugador){
        try{
            FileConfiguration menu = this.m.getMenu();
            // Both titles are compared with colour codes stripped, so "&6Wool" in the config and a
            // gold "Wool" title count as equal.
            String pathinventory = menu.getString("namegui").replace("&", "§");
            String pathinventorym = ChatColor.stripColor(pathinventory);
            String invname = ChatColor.stripColor(jugador.getOpenInventory().getTitle());
            if(invname!=null){
                // Any other open inventory is left untouched, and the method returns false.
                if (invname.equals(pathinventorym)) {
                    Inventory inv = jugador.getOpenInventory().getTopInventory();
                    // Each key under Pane names a material and a slot. For example,
                    // Pane.a.Material GRAY_STAINED_GLASS_PANE with Pane.a.Position "10" puts a
                    // pane in slot 10. A non-numeric position throws, the catch below handles it,
                    // and later panes and the wool are not placed.
                    if (menu.contains("Pane")) {
                        for (String key : menu.getConfigurationSection("Pane").getKeys(false)) {
                            ItemStack item = new ItemStack(Material.getMaterial(menu.getString("Pane." + key + ".Material")), 1);
                            ItemMeta meta = item.getItemMeta();
                            // A one-space name shows as blank instead of the material's name.
                            meta.setDisplayName(" ");
                            item.setItemMeta(meta);
                            inv.setItem(Integer.valueOf(menu.getString("Pane." + key + ".Position")), item);
                        }
                    }
                    // Panes are placed first, so a wool item whose slot matches a pane's slot
                    // replaces that pane.
                    setProtectionBlock(inv);
                    return true;
                }else{
                    return false;
                }
            }
        }catch(Exception ex){
            // Any exception is printed to standard error, and the method then falls through to
            // return false.
            System.err.println(ex);
        }
        return false;
    }
}
