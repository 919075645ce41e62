/*
 * Removes a WorldGuard region for a player in two ways. RegionDelete deletes the region's stored
 * blocks from the database, removes the named region from the world's region manager, and shows a
 * title. RegionDeleteCmd looks up the regions at a location and removes one only if the player is
 * its owner. Both methods read message text from a locale file named by the "locale" config key,
 * turn & into §, and print the stack trace of any exception.
 */
package com.mivara.gmail;

import com.connorlinfoot.titleapi.TitleAPI;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/*
 * Clase dedicada a eliminar una region y asi, remover de la base de datos todos los bloques ajenos
 */
public class RegDelete {
	private Main m;

	/*
	 * Constructor
	 */
	public RegDelete(Main m) {
		this.m = m;
	}
/*
 * Metodo para borrar la region
 */
	public void RegionDelete(Player p, Location location, String nombreregion) {
		try {

			DataBase db = new DataBase(m);
			FileConfiguration config = m.getConfig();
			String locale = config.getString("locale") + ".yml";
			FileConfiguration message = m.getMessage(locale);

			@SuppressWarnings({ "unused", "deprecation" })
			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));

			BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
			regions.getApplicableRegions(locblock);
			
			db.deleteAllBlocks(p, nombreregion);
			regions.removeRegion(nombreregion);
			
			int time = m.getConfig().getInt("time-stay");
			String titulo = message.getString("protect-remove-title").replace("&", "§");
	        String subtitulo = message.getString("protect-remove-subtitle").replace("&", "§");
	        // Times are in ticks: a 20-tick fade in, time*20 ticks on screen, then a 20-tick fade
	        // out, so a "time-stay" of 3 keeps the title up for 60 ticks, about 3 seconds at 20
	        // ticks per second.
	        TitleAPI.sendTitle(p, 20, time * 20, 20, titulo, subtitulo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void RegionDeleteCmd(Player p, Location location) {
		try {
			
			FileConfiguration config = m.getConfig();
            String locale = config.getString("locale") +".yml";
            FileConfiguration message =  m.getMessage(locale);
			
            @SuppressWarnings({ "unused", "deprecation" })
			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			
			RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
			BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
			ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);
			
			 String nombreregion = "";
		     String owner = "";
		     // Each pass overwrites both values, so when several regions cover the block only the
		     // last one iterated is checked and removed.
		     for (ProtectedRegion region : regionsAtLocation) {
		          nombreregion = region.getId();
		          owner = region.getOwners().getPlayers().toString();
		     }
		     // The owner text is the player set's toString, such as "[steve]". It matches only a
		     // single owner whose stored name equals the player's lowercase name. Two owners give
		     // "[a, b]", which never matches, and no region at the block leaves "", so nothing is
		     // removed.
		     if(owner.equals("[" + p.getName().toLowerCase() + "]")) {
		    		regions.removeRegion(nombreregion);
		    		p.sendMessage(message.getString("remove-protection").replace("&", "§"));
		    }else {
		    	p.sendMessage(message.getString("protection-not-removed").replace("&", "§"));
		     }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
