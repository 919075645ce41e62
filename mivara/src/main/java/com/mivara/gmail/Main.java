/*
 * Bukkit plugin entry point that gates start-up, wires commands and listeners, and owns three
 * cached YAML files: language messages, the GUI menu and region data. onEnable checks server
 * support through NMSSetup, then either runs the update check and requires a Vault economy, or
 * skips both when update-check is off, before calling iniciar. Each file follows one pattern: a
 * get method loads on first use, a Reload method reads disk and attaches the jar copy as defaults,
 * and a register method writes that copy out when the file is missing.
 */
package com.mivara.gmail;

import NMS.NMSSetup;

import com.mivara.commands.wlist;
import com.mivara.commands.wregion;
import com.mivara.commands.wreload;
import com.mivara.events.BlockBreak;
import com.mivara.events.BlockPlace;
import com.mivara.events.EventsPlugin;
import com.mivara.events.InventarioEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	/**
	 * Holds the server's internal package tag such as v1_16_R3, found in onEnable and passed to
	 * registerEvents.
	 */
	private String version; // tipo de nms.
	/**
	 * Set at the start of onEnable, so getInstance returns null before the plugin is enabled.
	 */
	public static Main instance; // instancia del plugin.
	/**
	 * Filled only by setupEconomy; it stays null when update-check is off, since that path never
	 * calls it.
	 */
	public static Economy econ = null; // instanciar economia.
	
	// ------- Mensajes -------- //
    private FileConfiguration messages = null;
	private File messagesfile = null;
	
	// ------- Datos de las Regions. ------- //
	private FileConfiguration dataflags = null;
	private File dataflagsfile = null;
	
	// ------- Datos del GUI ------- //
	private FileConfiguration gui = null;
	private File guifile = null;
	
	
	public void onEnable() {
		
		instance = this;
		try {
			
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"[MivaRa] - Checking for updates...");
		
			// clase constructor, agregar nuestro plugin y ID del recurso en Spigot.
			UpdateChecker updater = new UpdateChecker(this, 63692);
			NMSSetup nms = new NMSSetup();
			
			// The server class sits in a package like org.bukkit.craftbukkit.v1_16_R3; dots become
			// commas, splitting gives [org, bukkit, craftbukkit, v1_16_R3], and index 3 is the
			// tag. A package with fewer parts throws, and the catch below treats that as a
			// start-up failure.
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
			
			
			if(nms.setupNMS()) {
				
				// This reads config before registerConfig runs; JavaPlugin's getConfig falls back
				// to the config.yml bundled in the jar when no file exists yet.
				if(this.getConfig().getBoolean("update-check")) {
					
					// verificar updates.
					if(updater.checkForUpdates()) {
						Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa] - Recommend updating the plugin immediately: "+"https://www.spigotmc.org/resources/mivara-1-13-2-1-14-4-protect-areas-using-blocks-of-wool.63692/");
						// Finding a newer release disables the plugin instead of running the
						// current one.
						Bukkit.getPluginManager().disablePlugin(this);
					}else {
					
						// On this path Vault and an economy provider are required; without them
						// the plugin turns itself off.
						if(setupEconomy()) {
							
							iniciar(version);
						    Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA+"[MivaRa] Vault found, economy activated!");
							Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa] - No update was found, you are running the latest version.");
					
							Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa] Plugin enabled!");
						}else {
							Bukkit.getConsoleSender().sendMessage(ChatColor.RED+"[MivaRa] Vault not found..");
							Bukkit.getConsoleSender().sendMessage(ChatColor.RED+"[MivaRa] Plugin disabled!");
							Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA+"[MivaRa] Disable the economy option to reactivate the plugin, or install the Vault plugin");
							Bukkit.getPluginManager().disablePlugin(this);
						}
					
					}
					
				}else {
					
					// With checking off, start-up goes on without looking for Vault, so getEconomy
					// returns null.
					iniciar(version);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED+"[MivaRa] - Remember to activate the verification of updates from config.yml");
					Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa] Plugin enabled but maybe outdated!");
				
				}
				
			}else {
				
				Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa] - Remember that you must use the spigot version: 1.13.2 - 1.16.4");
				Bukkit.getPluginManager().disablePlugin(this);
				
			}
			
		}catch(Exception e) {
			
			// Any exception in the steps above, not only from the update check, lands here and
			// disables the plugin.
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"[MivaRa] - Error.. could not proceed update-checking, plugin disabled!"); 
			Bukkit.getPluginManager().disablePlugin(this);
			e.printStackTrace();
			
		}
		
		
	}
	
	public void iniciar(String version) {
		
	    // Commands and listeners are created before config.yml and the language file are written
	    // to disk.
	    registerCommands();
		registerEvents(version);
		
		registerConfig();
		// The message file name is the locale value plus .yml, read after registerConfig has
		// copied the defaults.
		String locale = this.getConfig().getString("locale")+".yml";
		registerMessage(locale);
		registerMenu();
		registerDataRegions();
		
	}
	
	/**
	 * Returns true only when the Vault plugin is loaded and an Economy service with a provider is
	 * registered; the provider is kept in the static econ field.
	 */
	public boolean setupEconomy() {
		
		// vault setup.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		
		if(econ != null) {
			// hubo hook a Vault.
			return true;
		}else {
			// no hubo hook a Vault.
			return false;
		}
		
	}
	
	// Economia
	public Economy getEconomy() {
		return econ;
	}
	
	
	// Registrar todos los comandos.
	public void registerCommands() {
		
		getCommand("wlist").setExecutor(new wlist(this));
		getCommand("wreload").setExecutor(new wreload(this));
		getCommand("wregion").setExecutor(new wregion(this));
		
	}
	
	
	// Cuando el plugin se apaga..
	public void onDisable() {
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[MivaRa] Plugin disabled!");
		// saveDefaultConfig writes the bundled config.yml only when no file exists, so existing
		// settings survive shutdown.
		this.saveDefaultConfig();
		Bukkit.getPluginManager().disablePlugin(this);
		
	}
	
	
	// Eventos.
	public void registerEvents(String version) {
		
		// The same four listeners are registered for each listed tag; any other tag registers
		// none, leaving only the commands active.
		PluginManager pm = this.getServer().getPluginManager();
		
		if(version.equals("v1_13_R2")) {
			
			pm.registerEvents(new BlockPlace(this), this);
			pm.registerEvents(new BlockBreak(this), this);
			pm.registerEvents(new EventsPlugin(this), this);
			pm.registerEvents(new InventarioEvent(this), this);
			
		}else if(version.equals("v1_14_R1")) {
			
			pm.registerEvents(new BlockPlace(this), this);
			pm.registerEvents(new BlockBreak(this), this);
			pm.registerEvents(new EventsPlugin(this), this);
			pm.registerEvents(new InventarioEvent(this), this);
			
		}else if(version.equals("v1_15_R1")) {
			
			pm.registerEvents(new BlockPlace(this), this);
			pm.registerEvents(new BlockBreak(this), this);
			pm.registerEvents(new EventsPlugin(this), this);
			pm.registerEvents(new InventarioEvent(this), this);
			
		}else if(version.equals("v1_16_R1")) {
			
			pm.registerEvents(new BlockPlace(this), this);
			pm.registerEvents(new BlockBreak(this), this);
			pm.registerEvents(new EventsPlugin(this), this);
			pm.registerEvents(new InventarioEvent(this), this);
			
		}else if(version.equals("v1_16_R2")) {
			
			pm.registerEvents(new BlockPlace(this), this);
			pm.registerEvents(new BlockBreak(this), this);
			pm.registerEvents(new EventsPlugin(this), this);
			pm.registerEvents(new InventarioEvent(this), this);
			
		}else if(version.equals("v1_16_R3")) {
			
			pm.registerEvents(new BlockPlace(this), this);
			pm.registerEvents(new BlockBreak(this), this);
			pm.registerEvents(new EventsPlugin(this), this);
			pm.registerEvents(new InventarioEvent(this), this);
			
		}
		
		
	}
	
	 // Sistema de config.yml.
    public void registerConfig() {
		
		File config = new File(this.getDataFolder(),"config.yml");
		
		if(!config.exists()) {
			
			// Only when config.yml is absent are defaults copied and the bundled file written out.
			this.getConfig().options().copyDefaults(true);
			this.saveDefaultConfig();
			
		}
		
	}
	
    // Sistema de regions.yml
    public FileConfiguration getDataRegions() {
    	
    	if (dataflags == null) {
            ReloadDataRegions();
        }
        return dataflags;
    	
    }
    
    
    public void ReloadDataRegions() {
    	
        // The file reference is made only on the first load; later reloads reread the same path.
        if (dataflags == null) {
            dataflagsfile = new File(getDataFolder(), "data/regions.yml");
        }
        dataflags = YamlConfiguration.loadConfiguration(dataflagsfile);
     
        // buscando "data/regions.yml" en el jar, para usar como default config.
        try {
        // The bundled data/regions.yml becomes the defaults, so keys missing on disk are read from
        // the jar copy.
        Reader defConfigStream = new InputStreamReader(this.getResource("data/regions.yml"), "UTF8");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            dataflags.setDefaults(defConfig);
        }
        }catch(UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        
    }
    
    public void saveDataRegions() {
    	
    	try{
    		dataflags.save(dataflagsfile);
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	
    }
    
    
    public void registerDataRegions() {
    	
    	dataflagsfile = new File(this.getDataFolder(),"data/regions.yml");
    	
    	if(!dataflagsfile.exists()) {
    		
    		// With no file on disk, copying defaults puts the jar's content into memory and
    		// saveDataRegions writes it out as the starting file.
    		getDataRegions().options().copyDefaults(true);
    		saveDataRegions();
    		
    	}
    	
    }
    
    
    // --------------- GUI SYSTEM -----------------//
    
    public FileConfiguration getMenu() {
    	
    	if (gui == null) {
            ReloadMenu();
        }
        return gui;
    	
    }
    
    
    public void ReloadMenu() {
    	
        if (gui == null) {
            guifile = new File(getDataFolder(), "gui.yml");
        }
        gui = YamlConfiguration.loadConfiguration(guifile);
     
        // buscando "gui.yml" en el jar, para usar como default config.
        try {
        // Same default scheme as the region data, using gui.yml from the jar.
        Reader defConfigStream = new InputStreamReader(this.getResource("gui.yml"), "UTF8");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            gui.setDefaults(defConfig);
        }
        }catch(UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        
    }
    
    
    public void saveMenu() {
    	
    	try{
    		gui.save(guifile);
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	
    }
    
    public void registerMenu() {
    	
    	guifile = new File(this.getDataFolder(),"gui.yml");
    	
    	if(!guifile.exists()) {
    		
    		getMenu().options().copyDefaults(true);
    		saveMenu();
    		
    	}
    	
    }
    
    
    // -------- LANGUAGE SYSTEM ------------- //
    
    public FileConfiguration getMessage(String locale) {
    	
    	// The locale is used only while nothing is cached; after the first load every call returns
    	// that same file whatever locale is passed.
    	if (messages == null) {
            ReloadMessage(locale);
        }
        return messages;
    	
    }
    
    
    public void ReloadMessage(String locale) {
    	
        // Because the path is built only while nothing is loaded, a later ReloadMessage with
        // another locale rereads the first locale's file.
        if (messages == null) {
            messagesfile = new File(getDataFolder(), "language/"+locale);
        }
        messages = YamlConfiguration.loadConfiguration(messagesfile);
     
        // buscando "language/"+locale en el jar, para usar como default config.
        try {
        // A locale that the jar holds no file for takes no defaults.
        InputStream defStream = this.getResource("language/"+locale);
        Reader defConfigStream = defStream == null ? null : new InputStreamReader(defStream, "UTF8");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            messages.setDefaults(defConfig);
        }
        }catch(UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        
    }
    
    
    public void saveMessage() {
    	
    	try{
    		messages.save(messagesfile);
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	
    }
    
    public void registerMessage(String locale) {
    	
    	messagesfile = new File(this.getDataFolder(),"language/"+locale);
    	
    	// If the file already exists nothing is loaded here; the first getMessage call loads it.
    	if(!messagesfile.exists()) {
    		
    		getMessage(locale).options().copyDefaults(true);
    		saveMessage();
    		
    	}
    	
    }
    
	public static Main getInstance() {
		return instance;
	}
	
}
