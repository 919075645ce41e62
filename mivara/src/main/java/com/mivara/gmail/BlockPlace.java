/*
 * Turns specially named wool blocks into WorldGuard land claims. onBlockPlaceEvent first refuses
 * placements inside a region the player does not own. It then matches the held item's type and
 * display name to a colour, checks the world against enabled-worlds and calls that colour's
 * ProtectWool method. Each of those compares the player's stored claim count from getNumreg with
 * reg-perm, registers a cuboid region, records it through SaveData, lays stone with CreateCuboid
 * and shows a title. All settings come from the plugin's config.
 */
package com.mivara.gmail;

import com.connorlinfoot.titleapi.TitleAPI;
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

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlace implements Listener {

	/**
	 * Supplies the config and the region data file read by getNumreg.
	 */
	private Main plugin;
	/**
	 * Replaced by a new DataBase on every SaveData call, so it holds no state between claims.
	 */
	private DataBase db;

	// Constructor del listener
	public BlockPlace(Main main) {
		this.plugin = main;
	}

	
	//Proceso para guardar información en la base de datos
	public void SaveData(String regionname, String name, int cant, Player p) {
		// Stores the region name, an empty list and the player's own block coordinates, not those
		// of the placed wool.
		db = new DataBase(plugin);
		db.saveData(p, regionname, new ArrayList<String>(), p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
	}
	
	public boolean VerificaMundo(String mundo) {
		// Returns true as soon as the world name appears in the enabled-worlds list; an empty or
		// absent list gives false, which blocks claiming in every world.
		for(int i=0;i < plugin.getConfig().getStringList("enabled-worlds").size();i++) {
			if(plugin.getConfig().getStringList("enabled-worlds").contains(mundo)) {
				return true;
			}
		}
		return false;
	}
	
	//Evento para colocar el Bloque de Protecion Azul
	public void ProtectWoolBlue(Player p, int xblock, int yblock, int zblock) {
		try {
			
			int x = xblock, y = yblock, z = zblock;
			db = new DataBase(plugin);
			int cant = 0;
			int res = 0;
			int size = 0;
			res = getNumreg(p);
			// Side length of the claim for blue wool; red and white read their own keys but
			// otherwise follow the same steps.
			size = plugin.getConfig().getInt("blue-wool");
			cant = plugin.getConfig().getInt("reg-perm");
			int time = plugin.getConfig().getInt("time-stay");
			// Limit check: with reg-perm 3, a player holding 2 claims gets a new one, while one
			// holding 3 gets the limit title instead.
			if (res < cant) {
				BlockVector3 min = BlockVector3.at(x, 0, z);
				// The region spans from height 0 to 256 and from x to x+size on both horizontal
				// axes, WorldGuard cuboid bounds being inclusive; with size 10 at x=10, z=-5 it
				// covers 10..20 and -5..5.
				BlockVector3 max = BlockVector3.at(x + size, 256, z + size);
				// The name is built from the player and the placed block, e.g. Steve at 10,64,-5
				// gives "Steve-Post-X10Y64Z-5"; the "Steve-" prefix is what getNumreg counts.
				String nameregion = p.getName() + "-Post-X" + x + "Y" + y + "Z" + z;
				ProtectedRegion region = new ProtectedCuboidRegion(nameregion, min, max);
				region.setFlag(Flags.GREET_MESSAGE, "You entered the protected area of: "+p.getName());
			    region.setFlag(Flags.FAREWELL_MESSAGE, "You came out of the protection of: "+p.getName());
				DefaultDomain owners = region.getOwners();
				owners.addPlayer(p.getName());
				RegionContainer container = WorldGuard.getInstance()
						.getPlatform().getRegionContainer();
				Location location = p.getLocation();
				// Uses the world the player stands in, not the block's world, to pick the region
				// manager.
				RegionManager regions = container
						.get(BukkitAdapter.adapt(location.getWorld()));
				// The region is registered before the record is saved, so if SaveData throws, the
				// region exists in WorldGuard but is not counted by getNumreg.
				regions.addRegion(region);
				SaveData(nameregion, p.getName(), cant + 1, p);
				CreateCuboid(p, x, y, z,size);
				String titulo = plugin.getConfig().getString("protect-create-title").replace("&", "\u00a7");
				String subtitulo = plugin.getConfig().getString("protect-create-subtitle").replace("&", "\u00a7");
				// Title timings are in ticks: 20 to fade in, time-stay seconds times 20 to stay (3
				// gives 60), and 20 to fade out; "&" becomes the section sign so config colour
				// codes apply.
				TitleAPI.sendTitle(p, 20, time*20, 20, titulo, subtitulo);
			} else {
				TitleAPI.sendTitle(p, 20, time*20, 20, plugin.getConfig().getString("protect-limit-title").replace("&", "\u00a7"), plugin.getConfig().getString("protect-limit-subtitle").replace("&", "\u00a7"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//Evento para colocar el Bloque de Protecion Rojo
	public void ProtectWoolRed(Player p, int xblock, int yblock, int zblock) {
		try {
			int x = xblock, y = yblock, z = zblock;
			int cant = 0;
			int res = 0;
			int size = 0;
			res = getNumreg(p);
			cant = plugin.getConfig().getInt("reg-perm");
			int time = plugin.getConfig().getInt("time-stay");
			// Unlike the blue path, the size is read only once the limit check passes.
			if (res < cant) {
				size = plugin.getConfig().getInt("red-wool");
				BlockVector3 min = BlockVector3.at(x, 0, z);
				BlockVector3 max = BlockVector3.at(x + size, 256, z + size);
				String nameregion = p.getName() + "-Post-X" + x + "Y" + y + "Z" + z;
				ProtectedRegion region = new ProtectedCuboidRegion(nameregion, min, max);
				region.setFlag(Flags.GREET_MESSAGE, "You entered the protected area of: "+p.getName());
			    region.setFlag(Flags.FAREWELL_MESSAGE, "You came out of the protection of: "+p.getName());
				DefaultDomain owners = region.getOwners();
				owners.addPlayer(p.getName());
				RegionContainer container = WorldGuard.getInstance()
						.getPlatform().getRegionContainer();
				Location location = p.getLocation();
				RegionManager regions = container
						.get(BukkitAdapter.adapt(location.getWorld()));
				regions.addRegion(region);
				SaveData(nameregion, p.getName(), cant + 1, p);
				CreateCuboid(p, x, y, z,size);
				String titulo = plugin.getConfig().getString("protect-create-title").replace("&", "\u00a7");
				String subtitulo = plugin.getConfig().getString("protect-create-subtitle").replace("&", "\u00a7");
				TitleAPI.sendTitle(p, 20, time*20, 20, titulo, subtitulo);

			} else {
				TitleAPI.sendTitle(p, 20, time*20, 20, plugin.getConfig().getString("protect-limit-title").replace("&", "\u00a7"), plugin.getConfig().getString("protect-limit-subtitle").replace("&", "\u00a7"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//Evento para colocar el Bloque de Protecion Blanco
	public void ProtectWoolWhite(Player p, int xblock, int yblock, int zblock) {
		try {

			int x = xblock, y = yblock, z = zblock;
			int cant = 0;
			int res = 0;
			int size = 0;
			// Same order of steps as the red claim, with the white-wool size.
			cant = plugin.getConfig().getInt("reg-perm");
			int time = plugin.getConfig().getInt("time-stay");
			res = getNumreg(p);
			if (res < cant) {
				size = plugin.getConfig().getInt("white-wool");
				BlockVector3 min = BlockVector3.at(x, 0, z);
				BlockVector3 max = BlockVector3.at(x + size, 256, z + size);
				String nameregion = p.getName() + "-Post-X" + x + "Y" + y + "Z" + z;
				ProtectedRegion region = new ProtectedCuboidRegion(nameregion, min, max);
				region.setFlag(Flags.GREET_MESSAGE, "You entered the protected area of: "+p.getName());
			    region.setFlag(Flags.FAREWELL_MESSAGE, "You came out of the protection of: "+p.getName());
				DefaultDomain owners = region.getOwners();
				owners.addPlayer(p.getName());
				RegionContainer container = WorldGuard.getInstance()
						.getPlatform().getRegionContainer();
				Location location = p.getLocation();
				RegionManager regions = container
						.get(BukkitAdapter.adapt(location.getWorld()));
				regions.addRegion(region);
				SaveData(nameregion, p.getName(), cant + 1, p);
				CreateCuboid(p, x, y, z,size);
				String titulo = plugin.getConfig().getString("protect-create-title").replace("&", "\u00a7");
				String subtitulo = plugin.getConfig().getString("protect-create-subtitle").replace("&", "\u00a7");
				TitleAPI.sendTitle(p, 20, time*20, 20, titulo, subtitulo);
			} else {
				TitleAPI.sendTitle(p, 20, time*20, 20, plugin.getConfig().getString("protect-limit-title").replace("&", "\u00a7"), plugin.getConfig().getString("protect-limit-subtitle").replace("&", "\u00a7"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// Metodo para conseguir la cantidad de regiones
	public int getNumreg(Player p) {
		FileConfiguration database = plugin.getDataRegions();
		int res = 0;

		// Counts the names in the data file's "value" list that start with the player's name and a
		// hyphen, ignoring case.
		for (String busca : database.getStringList("value")) {
			// The player name is placed inside a regex, so for Steve "steve-Post-X1Y2Z3" counts
			// but "Steven-Post-X1Y2Z3" does not.
			if (busca.matches("(?i)(" + p.getName() + ")-.*")) {
				res++;
			}
		}
		return res;

	}
	//Eveneto para verificar que no te colocar un bloque de proteccion dentro de la region de otro jugador
	public boolean VerificaRegion(Player p, Location location) {

		RegionContainer container = WorldGuard.getInstance().getPlatform()
				.getRegionContainer();
		RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));

		// Obtener regiones que estan en donde se pone el bloque
		BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
		// Every region containing the placed block's position, including overlapping ones.
		ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);

		// Iteracion para sacar los nombres de las regiones
		String nombreregion = "";
		// Regions the player owns don't count, so owners can build in their own area
		for (ProtectedRegion region : regionsAtLocation) {
			if (!region.getOwners().contains(p.getName())) {
				nombreregion = region.getId();
			}
		}
		// True when at least one region at the spot lacks the player as owner; no regions at all
		// gives false, letting the placement go ahead.
		if(nombreregion.length() > 0) {
			return true;
		} else {
			return false;
		}
		
	}
	//Metodo para crear el Stone debajo del cuboide
	public void CreateCuboid(Player p, int xblock,int yblock,int zblock, int size) { 
		// Looks the world up again by name to get the Bukkit World used for the new locations.
		World world = Bukkit.getWorld(p.getWorld().getName());
		double startX = xblock;
		double startZ = zblock;
		Material material = Material.STONE;
		// Covers a size-by-size square starting at the block's x and z, one layer below it; the y
		// loop repeats the same positions and does not change height.
		for (int x = 0; x < size; x++) {
			for (int z = 0; z < size; z++) {
				for (int y = 0; y < size; y++) {

					Location loc = new Location(world, startX + x, yblock-1, startZ + z);

					if (y == 10 || y == 0) {
						loc.getBlock().setType(material);
					} else {
						loc.getBlock().setType(material);
					}
				}
			}
		}
	}
	// Evento en el cual se suceden todo lo demas
		@EventHandler
		public void onBlockPlaceEvent(BlockPlaceEvent event) {

			try {
				Player player = event.getPlayer();
				// The material name, e.g. "BLUE_WOOL", compared case-insensitively below.
				String bloque = String.valueOf(event.getItemInHand().getType());
				// The display name must match exactly, so ordinary wool of the same colour never
				// creates a claim.
				String blockname = event.getItemInHand().getItemMeta().getDisplayName();
				Location location = event.getBlock().getLocation();

				// A claim can only be started outside regions owned by others; inside one the
				// placement is cancelled.
				if (!VerificaRegion(player, location)) {

					// The three colour checks are separate ifs, but an item matches at most one
					// since type and name differ for each.
					if (bloque.equalsIgnoreCase("BLUE_WOOL") && blockname.equals("BlueProtection")) {
						int x = event.getBlock().getLocation().getBlockX();
						int y = event.getBlock().getLocation().getBlockY();
						int z = event.getBlock().getLocation().getBlockZ();
						String world = player.getWorld().getName();
						if(VerificaMundo(world)) {
							ProtectWoolBlue(player,x,y,z);
						} else {
							// Only a disallowed world cancels the event; after a successful claim
							// or a limit title the wool block stays placed.
							event.setCancelled(true);
							player.sendMessage(plugin.getConfig().getString("world-not-allowed"));
						}
					} if (bloque.equalsIgnoreCase("RED_WOOL") && blockname.equals("RedProtection")) {
						
						int x = event.getBlock().getLocation().getBlockX();
						int y = event.getBlock().getLocation().getBlockY();
						int z = event.getBlock().getLocation().getBlockZ();
						String world = player.getWorld().getName();
						if(VerificaMundo(world)) {
							ProtectWoolRed(player,x,y,z);
						} else {
							event.setCancelled(true);
							player.sendMessage(plugin.getConfig().getString("world-not-allowed"));
						}
					} if (bloque.equalsIgnoreCase("WHITE_WOOL") && blockname.equals("WhiteProtection")) {
						int x = event.getBlock().getLocation().getBlockX();
						int y = event.getBlock().getLocation().getBlockY();
						int z = event.getBlock().getLocation().getBlockZ();
						String world = player.getWorld().getName();
						if(VerificaMundo(world)) {
							ProtectWoolWhite(player,x,y,z);
						} else {
							event.setCancelled(true);
							player.sendMessage(plugin.getConfig().getString("world-not-allowed"));
						}
					}
				} else {
					event.setCancelled(true);
					player.sendMessage("Est\u00e1s dentro de una regi\u00f3n");
				}

			} catch (Exception e) {
				// Any exception, such as from an item without meta, is printed and leaves the
				// placement uncancelled.
				e.printStackTrace();
			}

		}

}
