/*
 * Keeps per-region records in data/regions.yml under the MivaRa section, each keyed by region name
 * with an owner, block coordinates and a blockbreakblocks list. Each method builds the file path
 * again, loads the file from disk, changes one entry and saves it straight back, so nothing is
 * cached between calls and the datafile field is only scratch. setBlocks and saveData call
 * siExiste first, which reads the file a second time to choose between creating and updating an
 * entry.
 */
package com.mivara.gmail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DataBase {
	
	private Main m;
	private File datafile = null;
	
	public DataBase(Main m) {
		this.m = m;
	}
	
	
	public int getTotalRegion(String nameplayer) {
		
		FileConfiguration config = null;
		datafile = new File(m.getDataFolder(),"data/regions.yml");
		int contador = 0;
		
		config = YamlConfiguration.loadConfiguration(datafile);
		
		if(config.contains("MivaRa")) {
			
			for(String key : config.getConfigurationSection("MivaRa").getKeys(false)) {
				
				// Region keys start with the player's name and "-", so "ana" counts "ana-post-..."
				// but not "anabel-post-...". It returns 0 when the file or the MivaRa section is
				// missing.
				if(key.startsWith(nameplayer + "-")){
					
					contador++;
					
				}
				
			}
			
			return contador;
			
		}else {
			
			
			return contador;
			
			
		}
		
		
	}
	
	
	
	public boolean siExiste(String nombreregion) {
		
		boolean siexiste = false;
		FileConfiguration config = null;
		datafile = new File(m.getDataFolder(),"data/regions.yml");
		
		if(datafile.exists()) {
			
			config = YamlConfiguration.loadConfiguration(datafile);
			
			if(config.contains("MivaRa")) {
				
				// The match is exact and case-sensitive on top-level keys, so "Ana-1" does not
				// find "ana-1"; false also comes back when the file or the MivaRa section is
				// absent.
				for(String key : config.getConfigurationSection("MivaRa").getKeys(false)) {
					
					if(key.equals(nombreregion)) {
						
						siexiste = true;
						
					}
					
				}
				
				return siexiste;
				
			}else {
				
				return siexiste;
				
			}
			
		}else {
			
			return siexiste;
			
		}
		
	}
	
	public void setBlocks(Player p, String nombreregion, List<String> blocks) {
		
		try {
			
			FileConfiguration config = null;
			datafile = new File(m.getDataFolder(), "data/regions.yml");
			config = YamlConfiguration.loadConfiguration(datafile);
		
		// A new region gets the whole list; an existing one gets only the first element appended,
		// so stored [STONE] plus [DIRT, SAND] gives [STONE, DIRT], with no duplicate check. An
		// empty list in that branch throws IndexOutOfBoundsException, which the IOException
		// handler does not catch.
		if(!siExiste(nombreregion)) {
			
			config.set("MivaRa."+nombreregion+".blockbreakblocks", blocks);
			config.save(datafile);
			nombreregion = "";
			
		}else {
			
			List<String> listaconfig = config.getStringList("MivaRa."+nombreregion+".blockbreakblocks");
			listaconfig.add(blocks.get(0));
			
			config.set("MivaRa."+nombreregion+".blockbreakblocks", listaconfig);
			config.save(datafile);
			nombreregion = "";
			
		}
		
		}catch(IOException e) {
			e.printStackTrace();
		}
		
	}

	public void deleteBlocks(Player p, String nombreregion, String blocks) {
		
		try {
			
			FileConfiguration config = null;
			datafile = new File(m.getDataFolder(),"data/regions.yml");
			
			if(datafile.exists()) {
				
				config = YamlConfiguration.loadConfiguration(datafile);
				// A missing region or key gives an empty list, which is still written back and so
				// creates the path.
				List<String> lista = config.getStringList("MivaRa."+nombreregion+".blockbreakblocks");
				
				for(int i=0; i<lista.size(); i++) {
					
					// Matching ignores case, so removing "stone" also drops "STONE" and every
					// repeat of it.
					if(lista.get(i).equalsIgnoreCase(blocks)) {
						
						lista.remove(i);
						// revisar de nuevo el indice, ahora ocupado por el siguiente elemento.
						i--;
						
					}
					
				}
				
				config.set("MivaRa."+nombreregion+".blockbreakblocks", lista);
				config.save(datafile);
				nombreregion = "";
				
			}
			
		}catch(IOException e) {
			e.printStackTrace();
		}
		
	}

	public void deleteAllBlocks(Player p, String nombreregion) {
		
		try {
			
			FileConfiguration config = null;
			datafile = new File(m.getDataFolder(),"data/regions.yml");
			
			if(datafile.exists()) {
				
				config = YamlConfiguration.loadConfiguration(datafile);
				List<String> lista = new ArrayList<>();
				// The list is reset to one empty string rather than to no entries.
				lista.add("");
				
				config.set("MivaRa."+nombreregion+".blockbreakblocks", lista);
				config.save(datafile);
				nombreregion = "";
				
			}
			
		}catch(IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	public void saveData(Player p,String nombreregion, List<String> blocks, int x, int y, int z) {
		
		try {
			
			FileConfiguration config = null;
			datafile = new File(m.getDataFolder(),"data/regions.yml");
			
			// An existing entry is left as it is, owner and coordinates included, and nothing is
			// written.
			if(!siExiste(nombreregion)) {
			    
			config = YamlConfiguration.loadConfiguration(datafile);
		
			// The owner is stored as the player's name in its own case, not lowercased.
			config.set("MivaRa."+nombreregion+".owner", p.getName());
			config.set("MivaRa."+nombreregion+".X", x);
			config.set("MivaRa."+nombreregion+".Y", y);
			config.set("MivaRa."+nombreregion+".Z", z);
			config.set("MivaRa."+nombreregion+".blockbreakblocks", blocks);
			config.save(datafile);
			
			}
		    
		}catch(IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
}
