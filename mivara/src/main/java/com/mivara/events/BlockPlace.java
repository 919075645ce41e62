package com.mivara.events;

import com.connorlinfoot.titleapi.TitleAPI;
import com.mivara.gmail.DataBase;
import com.mivara.gmail.Main;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlace implements Listener {

    private Main m;
    private DataBase db;
    /**
     * Maps each player UUID to the time in milliseconds of their first placement attempt. One
     * entry is shared by all three wool colors, so a blue attempt also starts the wait for red and
     * white.
     */
    private HashMap<UUID, Long> cooldown = new HashMap<UUID, Long>();
    private int cooldowntime = 0;
    String locale = "";
    FileConfiguration message = null;
    FileConfiguration gui = null;
    private String nombreregion = "";
    private String miembro = "";
    private String owner = "";



    public BlockPlace(Main m) {
        this.m = m;

    }


    //Method that stores the region information in the database
    public void SaveData(String regionname, Player p, int cant, int x, int y, int z) {
        db = new DataBase(m);
        List<String> blocks = new ArrayList<String>();
        blocks.add("block1");
        // The region id is stored lowercased, and cant is not passed on.
        db.saveData(p, regionname.toLowerCase(), blocks,x, y, z);

    }



    //--Method name: VerificaMundo
    //--Description: Checks if region protection is allowed in that world.
    //--Return: true = world allowed
    //--Return: false = world not allowed

    public boolean VerificaMundo(String mundo) {
        // An empty or missing enabled-worlds list refuses every world.
        for (int i = 0; i < m.getConfig().getStringList("enabled-worlds").size(); i++) {
            if (m.getConfig().getStringList("enabled-worlds").contains(mundo)) {
                return true;
            }
        }
        return false;
    }


    //--Method name: ProtectWoolBlue
    //--Description: Creates and saves region information

    public void ProtectWoolBlue(Player p, BlockPlaceEvent e, Location loc) {

        try {
            //Load and prepare the messages.yml file according to the language set in the config.yml
            locale = m.getConfig().getString("locale") + ".yml";
            message = m.getMessage(locale);

            db = new DataBase(m);
            int cant = 0;
            int res = 0;
            int size = 0;
            res = getNumreg(p);

            //Gets the size of the protection from the config.yml
            size = m.getConfig().getInt("blue-wool");

            //Gets the maximum amount of zones that a player can have from config.yml
            cant = m.getConfig().getInt("reg-perm");

            //title display time in seconds
            int time = m.getConfig().getInt("time-stay");

            //calculates the 1/2 value of the region
            size = size / 2;

            //calculates the region corners around the placed block
            BlockVector3 min = BlockVector3.at(loc.getBlockX() - size, 0, loc.getBlockZ() - size);
            // Integer halving and then extending both ways gives an odd width. Example: blue-wool
            // 20 or 21 gives size 10 and spans x-10 to x+10, 21 blocks. The height always runs
            // from 0 to 256, whatever the Y of loc.
            BlockVector3 max = BlockVector3.at(loc.getBlockX() + size, 256, loc.getBlockZ() + size);

            //---Validate that there are no regions close to where the block will be placed---
            if (!verificaRegionCercana(p, min, max, size)) {

                //Check if player has woolprotect.regioncreate.bluewool permission
                if (p.hasPermission("woolprotect.regioncreate.bluewool")) {


                    //check if player has reached the limit of protected regions in config.yml
                    if (res < cant) {

                        //It creates the name of the region with the name of the player and the coordinates where the block would be placed.
                        String nameregion = p.getName() + "-"
                                + "Post-X" + loc.getBlockX() + "Y" + loc.getBlockY()
                                + "Z" + loc.getBlockZ();


                        //-Creates the cuboid region from the calculated coordinates
                        ProtectedRegion region = new ProtectedCuboidRegion(nameregion, min, max);

                        //Sets a message when a player enters the limits of the protected region
                        region.setFlag(Flags.GREET_MESSAGE, "You entered the protected area of: " + p.getName());

                        //Sets a message when a player leaves the limits of the protected region
                        region.setFlag(Flags.FAREWELL_MESSAGE, "You came out of the protection of: " + p.getName());

                        //get the name of the player who is going to set the region as the owner
                        DefaultDomain owners = region.getOwners();
                        owners.addPlayer(p.getName());

                        //-region is saved-
                        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();

                        //gets the player's location to find the world where the region is going to be created
                        Location location = p.getLocation();

                        //Save the region in that world
                        RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
                        // The region is added to WorldGuard before the database row is written. If
                        // SaveData throws, the catch below leaves the region in WorldGuard.
                        regions.addRegion(region);


                        //Save information in the database
                        SaveData(nameregion, p, cant + 1,loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                        //if the config.yml configuration is true, it creates the stone region under the protected region.
                        if (m.getConfig().getBoolean("stone-generation")) {
                            // setFloor gets the halved size, so the stone square has the same
                            // 2*size+1 width as the region and lies one layer under the placed
                            // block.
                            setFloor(loc, size, p);
                        }

                        //It creates a title through a library and displays it through the library.
                        String titulo = message.getString("protect-create-title").replace("&", "§");
                        String subtitulo = message.getString("protect-create-subtitle").replace("&", "§");
                        // Title timings are in ticks: 20 to fade in, time-stay seconds times 20 to
                        // stay, 20 to fade out. Example: time-stay 3 stays for 60 ticks.
                        TitleAPI.sendTitle(p, 20, time * 20, 20, titulo, subtitulo);


                    } //reached the max regions

                    else {
                        // "&" codes are turned into "§" so messages in the language file can carry
                        // colors.
                        TitleAPI.sendTitle(p, 20, time * 20, 20, message.getString("protect-limit-title").replace("&", "§"), message.getString("protect-limit-subtitle").replace("&", "§"));
                        e.setCancelled(true);
                    }

                } //No permission to create region
                else {
                    p.sendMessage(message.getString("nopermission").replace("&", "§"));
                    e.setCancelled(true);
                }

            } //There are proximity regions to the block
            else {
                p.sendMessage(message.getString("region-protect-near").replace("&", "§"));
                e.setCancelled(true);
            }

        } catch (Exception ex) {
            // Any exception is only printed. If it happens before one of the setCancelled calls,
            // the placement goes ahead.
            ex.printStackTrace();
        }
    }


    //--Method name: ProtectWoolRed
    //--Description: Validates the restrictions and creates the region

    public void ProtectWoolRed(Player p, BlockPlaceEvent e, Location loc) {
        // Follows the same steps as ProtectWoolBlue, using the red-wool size key and the redwool
        // permission.
        try {
            locale = m.getConfig().getString("locale") + ".yml";
            message = m.getMessage(locale);


            //CFG
            int cant = 0;
            int res = 0;
            int size = 0;
            res = getNumreg(p);

            cant = m.getConfig().getInt("reg-perm");
            int time = m.getConfig().getInt("time-stay");
            size = m.getConfig().getInt("red-wool");

            size = size / 2;
            BlockVector3 min = BlockVector3.at(loc.getBlockX() - size, 0, loc.getBlockZ() - size);
            BlockVector3 max = BlockVector3.at(loc.getBlockX() + size, 256, loc.getBlockZ() + size);


            //TERRITORIAL REGION PROXIMITY
            if (!verificaRegionCercana(p, min, max, size)) {
                if (p.hasPermission("woolprotect.regioncreate.redwool")) {
                    if (res < cant) {
                        String nameregion = p.getName() + "-" + "Post-X" + loc.getBlockX() + "Y" + loc.getBlockY() + "Z" + loc.getBlockZ();
                        ProtectedRegion region = new ProtectedCuboidRegion(nameregion, min, max);
                        region.setFlag(Flags.GREET_MESSAGE, "You entered the protected area of: " + p.getName());
                        region.setFlag(Flags.FAREWELL_MESSAGE, "You came out of the protection of: " + p.getName());

                        DefaultDomain owners = region.getOwners();
                        owners.addPlayer(p.getName());

                        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                        Location location = p.getLocation();
                        RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
                        regions.addRegion(region);

                        //SAVE DATA IN DATABASE
                        SaveData(nameregion, p, cant + 1, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());


                        if (m.getConfig().getBoolean("stone-generation")) {
                            setFloor(loc, size, p);
                        }


                        String titulo = message.getString("protect-create-title").replace("&", "§");
                        String subtitulo = message.getString("protect-create-subtitle").replace("&", "§");
                        TitleAPI.sendTitle(p, 20, time * 20, 20, titulo, subtitulo);

                    } else {
                        TitleAPI.sendTitle(p, 20, time * 20, 20, message.getString("protect-limit-title").replace("&", "§"), message.getString("protect-limit-subtitle").replace("&", "§"));
                        e.setCancelled(true);
                    }

                } else {
                    p.sendMessage(message.getString("nopermission").replace("&", "§"));
                    e.setCancelled(true);
                }

            } else {
                p.sendMessage(message.getString("region-protect-near").replace("&", "§"));
                e.setCancelled(true);

            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public void ProtectWoolWhite(Player p, BlockPlaceEvent e, Location loc, DataBase db) {
        // Follows the same steps as ProtectWoolBlue, using the white-wool size key and the
        // whitewool permission.
        try {
            locale = m.getConfig().getString("locale") + ".yml";
            message = m.getMessage(locale);

            //CFG
            int cant = 0;
            int res = 0;
            int size = 0;
            cant = m.getConfig().getInt("reg-perm");
            int time = m.getConfig().getInt("time-stay");
            res = getNumreg(p);
            size = m.getConfig().getInt("white-wool");


            size = size / 2;
            BlockVector3 min = BlockVector3.at(loc.getBlockX() - size, 0, loc.getBlockZ() - size);
            BlockVector3 max = BlockVector3.at(loc.getBlockX() + size, 256, loc.getBlockZ() + size);

            //TERRITORIAL REGION PROXIMITY
            if (!verificaRegionCercana(p, min, max, size)) {

                //SE VALIDA SI EL JUGADOR TIENE PERMISO
                if (p.hasPermission("woolprotect.regioncreate.whitewool")) {

                    //SE VALIDA SI HA LLEGADO AL LIMITE DE REGIONES
                    if (res < cant) {

                        //CREA EL NOMBRE DE LA REGION
                        String nameregion = p.getName() + "-" + "Post-X" + loc.getBlockX() + "Y" + loc.getBlockY() + "Z" + loc.getBlockZ();
                        ProtectedRegion region = new ProtectedCuboidRegion(nameregion, min, max);
                        region.setFlag(Flags.GREET_MESSAGE, "You entered the protected area of: " + p.getName());
                        region.setFlag(Flags.FAREWELL_MESSAGE, "You came out of the protection of: " + p.getName());

                        DefaultDomain owners = region.getOwners();
                        owners.addPlayer(p.getName());


                        //SE GUARDA LA REGION EN EL MUNDO DEL JUGADOR.
                        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                        Location location = p.getLocation();
                        RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
                        regions.addRegion(region);

                        //SAVE DATA IN DATABASE
                        SaveData(nameregion, p, cant + 1, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                        if (m.getConfig().getBoolean("stone-generation")) {
                            setFloor(loc, size, p);
                        }

                        String titulo = message.getString("protect-create-title").replace("&", "§");
                        String subtitulo = message.getString("protect-create-subtitle").replace("&", "§");
                        TitleAPI.sendTitle(p, 20, time * 20, 20, titulo, subtitulo);

                    } else {
                        TitleAPI.sendTitle(p, 20, time * 20, 20, message.getString("protect-limit-title").replace("&", "§"), message.getString("protect-limit-subtitle").replace("&", "§"));
                        e.setCancelled(true);
                    }

                } else {
                    p.sendMessage(message.getString("nopermission").replace("&", "§"));
                    e.setCancelled(true);
                }

            } else {
                p.sendMessage(message.getString("region-protect-near").replace("&", "§"));
                e.setCancelled(true);

            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    public int getNumreg(Player p) {
        DataBase db = new DataBase(m);
        // Counts by the lowercased player name, so names that differ only in case share one count.
        int res = db.getTotalRegion(p.getName().toLowerCase());
        return res;
    }


    public boolean VerificaRegionTerritorial(Player p, Location location) {


        //CONTENEDOR QUE ALMACENA LA INFORMACION DE LAS REGIONES
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();

        //PREPARA LA REGION CON LA UBICACION DEL MUNDO CARGADO
        RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
        BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());

        //OBTIENE LAS REGIONES APLICABLES EN LA UBICACION DADA (X,Y,Z)
        ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);

        //EL UUID ESTA DELANTE DE MIEMBRO EN LA REGION COMO "uuid:": AGREGAR
        String uuid = "uuid:" + p.getUniqueId().toString().toLowerCase();

        // Leaves nombreregion, owner and miembro in fields for VerificaRegionProtegida to read.
        // With several regions at the spot, nombreregion and owner end up from the last one
        // iterated. nombreregion and owner are only assigned here, so an empty result keeps their
        // values from an earlier call; miembro is cleared first, so it only tells of this call.
        miembro = "";
        for (ProtectedRegion region : regionsAtLocation) {
            nombreregion = region.getId();
            if (!nombreregion.isEmpty()) {
                owner = region.getOwners().getPlayers().toString();
                // Compares the whole member string, so it only matches when that string is exactly
                // "uuid:" plus this player's UUID.
                if (uuid.equalsIgnoreCase(region.getMembers().toPlayersString().toLowerCase())) {
                    miembro = region.getMembers().toPlayersString();
                }
                if (owner.equalsIgnoreCase("[" + p.getName().toLowerCase() + "]")) {
                    owner = region.getOwners().getPlayers().toString();
                }
            }
        }

        //SE VALIDA SI EL JUGADOR SE ENCUENTRA EN UNA REGION TERRITORIAL
        if (!nombreregion.isEmpty()) {
            return true;
        }

        return false;

    }


    int radius = 1;
    public void setFloor(Location center, int radius, Player p) {
        try {

            // Fills a (2r+1) by (2r+1) square one block below center. Example: r=10 gives 21 by
            // 21, 441 blocks. The radius parameter hides the field of the same name.
            for (int xMod = -radius; xMod <= radius; xMod++) {
                for (int zMod = -radius; zMod <= radius; zMod++) {
                    Block theBlock = center.getBlock().getRelative(xMod, -1, zMod);
                    theBlock.setType(Material.STONE);
                }
            }

        } catch (Exception ex) {
            System.err.print(ex);
        }
    }



    public void CreateCuboid(Player p, int baseX, int baseY, int baseZ, int size) {
        try {

            World world = Bukkit.getWorld(p.getWorld().getName());
            double startX = baseX;
            double startZ = baseZ;
            Material material = Material.STONE;

            // The square has baseX, baseZ as its corner rather than its centre and lies one layer
            // below baseY.
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    for (int y = 0; y < size; y++) {
                        Location loc = new Location(world, startX + x, baseY - 1, startZ + z);

                        if (y != 10 && y != 0) {
                            loc.getBlock().setType(material);
                        }

                    }

                }

            }

        } catch (Exception ex) {
            System.err.print(ex);
        }


    }


    //--Method name: verificaRegionCercana
    //--Description: Validates that there are no close regions at the block protection site.
    public boolean verificaRegionCercana(Player p, BlockVector3 min, BlockVector3 max, int size) {

        // The result is true if any region holds min, max or (max X, max Y, min Z), or overlaps
        // the new box anywhere else.
        boolean flag = false;

        try {
            //CONTENEDOR QUE ALMACENA LA INFORMACION DE LAS REGIONES
            RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();

            //PREPARA LA REGION CON LA UBICACION DEL MUNDO CARGADO
            RegionManager regions = container.get(BukkitAdapter.adapt(p.getLocation().getWorld()));


            //checks the position 1 of the coordinates
            ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(min);

            for (ProtectedRegion region : regionsAtLocation) {

                if (region.getId().length() > 0) {
                    flag = true;
                }
            }


            //verifies the position 2 of the coordinates
            ApplicableRegionSet regionsAtLocation2 = regions.getApplicableRegions(max);

            for (ProtectedRegion region : regionsAtLocation2) {

                if (region.getId().length() > 0) {
                    flag = true;
                }
            }


            //verifies the position 3 of the coordinates
            BlockVector3 tercerpunto = BlockVector3.at(max.getBlockX(), max.getBlockY(), min.getBlockZ());

            ApplicableRegionSet regionsAtLocation3 = regions.getApplicableRegions(tercerpunto);


            for (ProtectedRegion region : regionsAtLocation3) {

                if (region.getId().length() > 0) {
                    flag = true;
                }
            }


            //verifies the regions that overlap the new box, such as one lying inside it
            ApplicableRegionSet regionsAtLocation4 = regions.getApplicableRegions(new ProtectedCuboidRegion("near", min, max));

            for (ProtectedRegion region : regionsAtLocation4) {

                if (region.getId().length() > 0) {
                    flag = true;
                }
            }

        } catch (Exception ex) {
            System.err.print(ex);

        }
        // If a lookup throws, the points checked so far decide the result. With none matched yet,
        // the area counts as free.
        return flag;


    }


    //--Method name: VerificaRegionProtegida
    //--Description: Decides whether placing the block is allowed in the current region
    public void VerificaRegionProtegida(String bloque, BlockPlaceEvent e, Player p, String nombreitem) {

        try {
            //CARGA EL IDIOMA SELECCIONADO
            locale = m.getConfig().getString("locale") + ".yml";
            message = m.getMessage(locale);

            // Placing any of the three protection items here is always refused with
            // region-protect, and the region checks below are skipped.
            switch (nombreitem) {
                //Protecion GUI BLUEWOOL:
                case "BlueProtection":
                    e.setCancelled(true);
                    p.sendMessage(message.getString("region-protect").replace("&", "§"));
                    return;

                case "RedProtection":
                    e.setCancelled(true);
                    p.sendMessage(message.getString("region-protect").replace("&", "§"));
                    return;

                case "WhiteProtection":
                    e.setCancelled(true);
                    p.sendMessage(message.getString("region-protect").replace("&", "§"));
                    return;

            }


            //NO HAY REGIONES
            if (nombreregion.isEmpty() && owner.isEmpty() && miembro.isEmpty()) {
                e.setCancelled(false);
                nombreregion = "";

            } else
                //EL JUGADOR EXISTE EN ALGUNA REGION
                if (!nombreregion.isEmpty()) {

                    //COMPARA EL JUGADOR ACTUAL CON EL OWNER DE LA REGION
                    String name = "[" + p.getName() + "]";
                    // owner holds the owners set as text in the form "[name]", so the player name
                    // is wrapped in brackets and compared ignoring case.
                    if (name.equalsIgnoreCase(this.owner)) {
                        e.setCancelled(false);
                        nombreregion = "";

                    } else {
                        e.setCancelled(true);
                        nombreregion = "";

                        //SI EN ESTA REGION JUEGA COMO MIEMBRO SI TIENE PERMISO PARA COLOCAR O ROMPER BLOQUES.
                        if (!miembro.isEmpty()) {
                            e.setCancelled(false);
                            nombreregion = "";
                        }
                    }
                }


        } catch (Exception ex) {
            System.err.print(ex);

        }

    }


    //--Method Name: onBlockPlaceEvent
    //--Description: Performs the corresponding action according to the event received.
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        try {
            //CARGA EL IDIOMA SELECCIONADO

            locale = m.getConfig().getString("locale") + ".yml";
            message = m.getMessage(locale);

            //variables
            Player p = e.getPlayer();
            // bloque is the material name of the item in hand. Each branch below also requires the
            // display name from the menu file, after color translation, and the DURABILITY
            // enchantment. Any other item skips all three branches.
            String bloque = String.valueOf(e.getItemInHand().getType());
            String nombreitem = e.getItemInHand().getItemMeta().getDisplayName();
            gui = m.getMenu();
            DataBase db = new DataBase(m);

            //VALORES INICIALES
            cooldowntime = m.getConfig().getInt("block-place.time-place");


            //PROTECTION OF PLAYER PROTECTION BY GUI, BLUEWOOL:
            if (bloque.equalsIgnoreCase("BLUE_WOOL") && nombreitem.equals(ChatColor.translateAlternateColorCodes('&', gui.getString("bluewool.Name"))) && e.getItemInHand().getEnchantments().containsKey(Enchantment.DURABILITY)) {
                // If the player is already in the cooldown collection
                if (cooldown.containsKey(p.getUniqueId())) {

                    // Seconds still to wait, computed on whole seconds. Example: a first attempt
                    // at 100500 ms gives 100, cooldowntime 5, now 104900 ms gives 104, so 100 + 5
                    // - 104 = 1. The region is only created once this is below zero, here from 106
                    // s on.
                    long secondsleft = cooldown.get(p.getUniqueId()) / 1000 + cooldowntime - System.currentTimeMillis() / 1000;

                    // Seconds are less than 0
                    if (secondsleft < 0) {
                        Location loc = e.getBlock().getLocation();
                        String world = p.getWorld().getName();
                        if (VerificaMundo(world)) {
                            ProtectWoolBlue(p, e, loc);
                            // The entry is removed whether or not ProtectWoolBlue created the
                            // region, so a refused attempt starts the two-step cycle again.
                            cooldown.remove(p.getUniqueId());
                        } else {
                            e.setCancelled(true);
                            p.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
                            cooldown.remove(p.getUniqueId());
                        }
                    } else {
                        p.sendMessage(message.getString("block-place").replace("&", "§").replaceAll("<time>", String.valueOf(secondsleft)));
                        e.setCancelled(true);
                    }


                } // Player isn't in the collection yet, so the cooldown starts
                else {
                    // The first message shows the full cooldowntime because the wait has just
                    // begun.
                    p.sendMessage(message.getString("block-place").replace("&", "§").replaceAll("<time>", String.valueOf(cooldowntime)));
                    // The first placement only starts the wait and is cancelled. The protection is
                    // created by a later placement once the wait is over, so each protection takes
                    // two placements.
                    cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                    e.setCancelled(true);
                }


            }


            //REDWOOL PROTECTION GUI
            if (bloque.equalsIgnoreCase("RED_WOOL") && nombreitem.equals(ChatColor.translateAlternateColorCodes('&', gui.getString("redwool.Name")))
                    && e.getItemInHand().getEnchantments().containsKey(Enchantment.DURABILITY)) {

                // If the player is already in the cooldown collection
                if (cooldown.containsKey(p.getUniqueId())) {
                    long secondsleft = cooldown.get(p.getUniqueId()) / 1000 + cooldowntime - System.currentTimeMillis() / 1000;

                    // Seconds are less than 0
                    if (secondsleft < 0) {
                        String world = p.getWorld().getName();
                        Location loc = e.getBlock().getLocation();
                        if (VerificaMundo(world)) {
                            ProtectWoolRed(p, e, loc);
                            cooldown.remove(p.getUniqueId());
                        } else {
                            e.setCancelled(true);
                            p.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
                            cooldown.remove(p.getUniqueId());
                        }
                    } else {
                        p.sendMessage(message.getString("block-place").replace("&", "§").replaceAll("<time>", String.valueOf(secondsleft)));
                        e.setCancelled(true);
                    }


                } // Player isn't in the collection yet, so the cooldown starts
                else {
                    p.sendMessage(message.getString("block-place").replace("&", "§").replaceAll("<time>", String.valueOf(cooldowntime)));
                    cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                    e.setCancelled(true);
                }

            }


            //WHITEWOOL PROTECTION GUI
            if (bloque.equalsIgnoreCase("WHITE_WOOL") && nombreitem.equals(ChatColor.translateAlternateColorCodes('&', gui.getString("whitewool.Name")))
                    && e.getItemInHand().getEnchantments().containsKey(Enchantment.DURABILITY)) {


                // If the player is already in the cooldown collection
                if (cooldown.containsKey(p.getUniqueId())) {

                    long secondsleft = cooldown.get(p.getUniqueId()) / 1000 + cooldowntime - System.currentTimeMillis() / 1000;

                    // Seconds are less than 0
                    if (secondsleft < 0) {
                        Location loc = e.getBlock().getLocation();
                        String world = p.getWorld().getName();
                        if (VerificaMundo(world)) {
                            ProtectWoolWhite(p, e, loc, db);
                            cooldown.remove(p.getUniqueId());
                        } else {
                            e.setCancelled(true);
                            p.sendMessage(message.getString("world-not-allowed").replace("&", "§"));
                            cooldown.remove(p.getUniqueId());
                        }

                    } else {
                        p.sendMessage(message.getString("block-place").replace("&", "§").replaceAll("<time>", String.valueOf(secondsleft)));
                        e.setCancelled(true);
                    }


                } // Player isn't in the collection yet, so the cooldown starts
                else {
                    p.sendMessage(message.getString("block-place").replace("&", "§").replaceAll("<time>", String.valueOf(cooldowntime)));
                    cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                    e.setCancelled(true);
                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


}
