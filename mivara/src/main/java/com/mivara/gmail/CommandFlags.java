/*
 * Changes WorldGuard settings on the regions that apply at a player's block position, acting only
 * where the region's owner names consist of the player's name alone. Each public method takes the
 * same path: read the locale from config.yml, fetch the message file through Main.getMessage, get
 * the region manager for the location's world, then walk the regions at that block. A numeric type
 * picks both the change made and the message key sent back, with & turned into § for colour codes.
 * Any exception is caught and printed, which ends the walk at that point.
 */
package com.mivara.gmail;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandFlags {

	/**
	 * Plugin instance, used only to reach config.yml and the cached language file.
	 */
	private Main m;

	public CommandFlags(Main m) {
		this.m = m;
	}

	/**
	 * Metodo para asignarle los flags al region.
	 * 
	 * send entry message:
	 * 1: entrymessage 
	 * 2: exitmessage 
	 * 3: disable pvp
	 * 4: enable pvp
	 * 
	 * @param p
	 *            : Jugador.
	 * @param location
	 *            : Localizacion del jugador.
	 * @param message
	 *            : Mensaje a enviar. (si el tipo lo permite).
	 * @param type
	 *            : Tipo de funcion, Ejemplo: 1 Añade el entry message al region.
	 */
	@SuppressWarnings("deprecation")
	public void setFlagMessage(Player p, Location location, String[] message, int type) {

		// Every step, lookups included, sits inside one catch-all try, so a missing message key
		// (getString gives null and replace throws) is only printed and the player gets no reply.
		try {

			FileConfiguration config = m.getConfig();
			// The locale value names the message file, so a locale of es gives es.yml.
			String locale = config.getString("locale") + ".yml";
			// getMessage loads a file only on its first call, so this locale takes effect only if
			// no message file was loaded before.
			FileConfiguration messageconfig = m.getMessage(locale);

			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
			// Only block coordinates are kept, so a player at 10.7, 64.0, -3.2 is tested at block
			// 10, 64, -4.
			BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
			// Overlapping regions at that block are all returned and each one is visited.
			ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);

			String nombreregion = "";
			String owner = "";
			// Holds the message words for cases 1 and 2; cleared before each use so words from an
			// earlier region are not repeated.
			ArrayList<String> lista = new ArrayList<>();

			int size = 0;
			int i = 0;

			size = message.length;

			for (ProtectedRegion region : regionsAtLocation) {

				nombreregion = region.getId();
				owner = region.getOwners().getPlayers().toString();

				// The owner test compares the string form of the owners' name set, so it passes
				// only for a single owner equal to the player's lowercased name: player Ana
				// matches "[ana]", but a region owned by ana and bob gives "[ana, bob]" and is
				// skipped.
				if (nombreregion.length() > 0 && owner.equals("[" + p.getName().toLowerCase() + "]")) {

					// Each matching region gets the change, so two owned overlapping regions both
					// change and the player gets the message twice; a type outside 1 to 4 changes
					// nothing.
					switch (type) {

					case 1:

						lista.clear();

						for (i = 0; i < size; i++) {
							lista.add(message[i]);
						}

						// Words are joined with a space after each, so {"Hola","amigo"} becomes
						// "Hola amigo " with a trailing space, and an empty array stores an empty
						// greeting.
						StringBuilder sb = new StringBuilder();

						for (String word : lista) {

							sb.append(word);
							sb.append(" ");
						}

						region.setFlag(Flags.GREET_MESSAGE, sb.toString());
						p.sendMessage(messageconfig.getString("entry-message").replace("&", "§"));

						break;

					case 2:

						lista.clear();

						for (i = 0; i < size; i++) {
							lista.add(message[i]);
						}

						StringBuilder sb2 = new StringBuilder();

						for (String word : lista) {

							sb2.append(word);
							sb2.append(" ");
						}

						// Built the same way as the entry text, but stored as the text shown on
						// leaving the region.
						region.setFlag(Flags.FAREWELL_MESSAGE, sb2.toString());
						p.sendMessage(messageconfig.getString("exit-message").replace("&", "§"));

						break;

					case 3:

						// Cases 3 and 4 match the same cases in setFlag; the message array is
						// ignored for them.
						region.setFlag(Flags.PVP, StateFlag.State.DENY);
						p.sendMessage(messageconfig.getString("pvp-disabled").replace("&", "§"));

						break;

					case 4:

						region.setFlag(Flags.PVP, StateFlag.State.ALLOW);
						p.sendMessage(messageconfig.getString("pvp-enabled").replace("&", "§"));

						break;

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Funcion para agregar miembros (crear nuevo miembro y eliminarlo).
	 * 
	 * send add or remove member:
	 * 1: memberadd
	 * 2: memberremove
	 * 
	 * @param p
	 *            : Jugador.
	 * @param location
	 *            : Localizacion del jugador.
	 * @param member
	 *            : Nombre del usuario.
	 * @param type
	 *            : Eliminar / agregar al miembro. 1 = Añadir miembro. 2 = Eliminar miembro.
	 */
	@SuppressWarnings("deprecation")
	public void setMember(Player p, Location location, String member, int type) {

		// Uses the same lookup and single-owner test as setFlagMessage; only the member list of
		// each matching region changes.
		try {

			FileConfiguration config = m.getConfig();
			String locale = config.getString("locale") + ".yml";
			FileConfiguration messageconfig = m.getMessage(locale);

			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
			BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
			ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);

			String nombreregion = "";
			String owner = "";

			for (ProtectedRegion region : regionsAtLocation) {

				nombreregion = region.getId();
				owner = region.getOwners().getPlayers().toString();
				DefaultDomain members = region.getMembers();

				if (nombreregion.length() > 0 && owner.equals("[" + p.getName().toLowerCase() + "]")) {

					switch (type) {
					case 1:

						// The name is used as given, and the success message is sent whatever the
						// list held, so removing a name that was never a member still reports it
						// removed.
						members.addPlayer(member);
						p.sendMessage(messageconfig.getString("member-added").replace("&", "§"));

						break;

					case 2:

						members.removePlayer(member);
						p.sendMessage(messageconfig.getString("member-removed").replace("&", "§"));

						break;
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setea los flags al region.
	 * 
	 * 3: disable pvp 
	 * 4: enable pvp 
	 * 5: enable mobs 
	 * 6: disable mobs 
	 * 7: disable tnt 
	 * 8: enable tnt 
	 * 11: disable creeper explosion
	 * 12: enable creeper explosion
	 * 
	 * @param p
	 *            : Jugador.
	 * @param location
	 *            : Localizacion del jugador.
	 * @param type
	 *            : Tipo de funcion. Ejemplo; 3 = Desactivar PvP en el region. 4 = Activar PvP en el region.
	 */
	@SuppressWarnings("deprecation")
	public void setFlag(Player p, Location location, int type) {

		// Same lookup and owner test as the other methods; types 3 to 8, 11 and 12 each set one
		// StateFlag to ALLOW or DENY, and any other number, 9 and 10 included, does nothing.
		try {

			FileConfiguration config = m.getConfig();
			String locale = config.getString("locale") + ".yml";
			FileConfiguration messageconfig = m.getMessage(locale);

			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			RegionManager regions = container.get(BukkitAdapter.adapt(location.getWorld()));
			BlockVector3 locblock = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
			ApplicableRegionSet regionsAtLocation = regions.getApplicableRegions(locblock);

			String nombreregion = "";
			String owner = "";

			for (ProtectedRegion region : regionsAtLocation) {

				nombreregion = region.getId();
				owner = region.getOwners().getPlayers().toString();

				if (nombreregion.length() > 0 && owner.equals("[" + p.getName().toLowerCase() + "]")) {

					switch (type) {

					case 3:

						region.setFlag(Flags.PVP, StateFlag.State.DENY);
						p.sendMessage(messageconfig.getString("pvp-disabled").replace("&", "§"));

						break;

					case 4:

						region.setFlag(Flags.PVP, StateFlag.State.ALLOW);
						p.sendMessage(messageconfig.getString("pvp-enabled").replace("&", "§"));

						break;

					case 5:

						// The pairing is reversed here: 5 allows and 6 denies mob spawning, while
						// for PVP, TNT and creepers the lower number denies.
						region.setFlag(Flags.MOB_SPAWNING, StateFlag.State.ALLOW);
						p.sendMessage(messageconfig.getString("mob-enabled").replace("&", "§"));

						break;

					case 6:

						region.setFlag(Flags.MOB_SPAWNING, StateFlag.State.DENY);
						p.sendMessage(messageconfig.getString("mob-disabled").replace("&", "§"));

						break;

					case 7:

						region.setFlag(Flags.TNT, StateFlag.State.DENY);
						p.sendMessage(messageconfig.getString("tnt-disabled").replace("&", "§"));

						break;

					case 8:

						region.setFlag(Flags.TNT, StateFlag.State.ALLOW);
						p.sendMessage(messageconfig.getString("tnt-enabled").replace("&", "§"));

						break;
						
					case 11:

						region.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.DENY);
						p.sendMessage(messageconfig.getString("creeper-disabled").replace("&", "§"));

						break;

					case 12:

						region.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.ALLOW);
						p.sendMessage(messageconfig.getString("creeper-enabled").replace("&", "§"));

						break;

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
