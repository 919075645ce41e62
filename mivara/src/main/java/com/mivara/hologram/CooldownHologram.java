package com.mivara.hologram;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.mivara.gmail.Main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitScheduler;

/*
 * Clase usada para eliminar el holograma con un cooldown
 */
public class CooldownHologram {

	private Main plugin;
	int taskID;
	long tiempo;

	/*
	 * Constructor
	 */
	public CooldownHologram(Main plugin) {
		this.plugin = plugin;

	}

	/*
	 * Metodo que elimina, pasados unos segundos, el holograma creado en el instante indicado
	 */

	public void showHologram(long timestamp) {
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		tiempo = 0;

		taskID = scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {

				// Runs at ticks 0, 20 and 40 raise tiempo to 3; the run at tick 60 deletes, about
				// three seconds in.
				if (tiempo > 2) {
					for (Hologram hologram : HologramsAPI.getHolograms(plugin)) {
						long t2 = hologram.getCreationTimestamp();
						// Every hologram of this plugin with exactly this creation time is
						// removed.
						if (t2 == timestamp) {
							hologram.delete();
						}
					}
					Bukkit.getScheduler().cancelTask(taskID);
					return;
				}
				tiempo++;

			}
		}, 0L, 20L);
	}

}
