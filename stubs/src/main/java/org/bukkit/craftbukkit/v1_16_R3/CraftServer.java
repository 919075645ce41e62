// Stand-in for the Minecraft server (CraftBukkit): a plain host that loads the plug-in whose
// plugin.yml is on the classpath, enables it, and plays typed lines on it, one a line (see README).
// Its package holds the server version that plug-ins read from the server's class.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    /** The other plug-ins present unless left out; Vault brings an in-memory economy. */
    private static final List<String> OTHERS = Arrays.asList("WorldGuard", "Vault", "TitleAPI", "HolographicDisplays");
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    /**
     * Holds world from the start and any world a typed line names, whereas CraftBukkit loads its
     * worlds from disk.
     */
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private JavaPlugin plugin;

    /** The plug-in's data folder will be plugins/NAME under folder; all output goes to out. */
    public CraftServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = out::println;
        worlds.put("world", new World("world"));
    }

    /** Loads and enables the plug-in; null where a plug-in it depends on is left out. */
    public JavaPlugin start(Collection<String> leftOut) throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        for (String name : OTHERS) {
            if (!leftOut.contains(name)) {
                JavaPlugin other = new JavaPlugin();
                other.init(this, new PluginDescriptionFile(name, "stand-in"), new File(folder, "plugins/" + name));
                pluginManager.addPlugin(other);
                pluginManager.enablePlugin(other);
            }
        }
        if (pluginManager.getPlugin("Vault") != null) {
            servicesManager.register(Economy.class, new Economy() {
                @Override
                public double getBalance(Player player) {
                    return balances.getOrDefault(player.getName(), 0.0);
                }

                @Override
                public void withdrawPlayer(Player player, double amount) {
                    balances.put(player.getName(), getBalance(player) - amount);
                }
            });
        }
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        for (String dependency : description.getDepend()) {
            if (pluginManager.getPlugin(dependency) == null) {
                out.println("Could not load " + description.getName() + ": unknown dependency " + dependency);
                return null;
            }
        }
        // Loads the main class from this server's own classpath, where Bukkit gives each plug-in
        // jar a class loader of its own.
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** Plays one typed line; false once the server stops. */
    public boolean line(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "":
                    return true;
                case "join":
                    join(w[1], w.length > 2 && w[2].equals("op"));
                    return true;
                case "block":
                    out.println(world(w, 4, worlds.get("world")).getBlockAt(i(w[1]), i(w[2]), i(w[3])).getType());
                    return true;
                case "regions":
                    for (World world : worlds.values()) {
                        for (ProtectedRegion region : WorldGuard.getInstance().getPlatform().getRegionContainer().get(world).getRegions().values()) {
                            out.println(world.getName() + " " + region);
                        }
                    }
                    return true;
                case "holograms":
                    for (Hologram hologram : HologramsAPI.getHolograms(plugin)) {
                        out.println(hologram);
                    }
                    return true;
                case "balance":
                    if (w.length > 2) {
                        balances.put(w[1], Double.parseDouble(w[2]));
                    }
                    out.println(w[1] + " " + balances.getOrDefault(w[1], 0.0));
                    return true;
                case "wait":
                    for (int tick = 0; tick < Double.parseDouble(w[1]) * 20; tick++) {
                        Thread.sleep(50);
                        scheduler.tick();
                    }
                    return true;
                case "stop":
                    // Disables only the loaded plug-in and leaves the others enabled, where a real
                    // shutdown disables every plug-in and saves the worlds.
                    if (plugin != null) {
                        pluginManager.disablePlugin(plugin);
                    }
                    return false;
                default:
                    Player player = players.get(w[0]);
                    if (player == null || w.length < 2) {
                        out.println("Unknown line: " + line);
                    } else if (w[1].startsWith("/")) {
                        command(player, w[1].substring(1).toLowerCase(), Arrays.copyOfRange(w, 2, w.length));
                    } else {
                        act(player, w);
                    }
                    return true;
            }
        } catch (RuntimeException | InterruptedException e) {
            out.println("Bad line: " + line + " (" + e + ")");
            return true;
        }
    }

    private void join(String name, boolean op) {
        // New players stand at 0, 64, 0 in world, where a real server places them at the world
        // spawn or their saved spot.
        Player player = new Player(name, op, new Location(worlds.get("world"), 0, 64, 0), out);
        players.put(name, player);
        out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void command(Player player, String label, String[] args) {
        Command command = plugin != null && plugin.isEnabled() ? plugin.getCommand(label) : null;
        if (command == null) {
            out.println("Unknown command. Type \"/help\" for help.");
        } else if (!command.execute(player, label, args)) {
            // Prints a slash and the label, where Bukkit sends the command's usage from
            // plugin.yml, which defaults to a slash and the command's name.
            out.println("/" + label);
        }
    }

    private void act(Player player, String[] w) {
        switch (w[1]) {
            case "tp":
                player.teleport(new Location(world(w, 5, player.getWorld()), d(w[2]), d(w[3]), d(w[4])));
                break;
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()), 1);
                if (w.length > 3) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(w[3]);
                    item.setItemMeta(meta);
                }
                player.getInventory().addItem(item);
                break;
            case "hold":
                player.setHeldSlot(i(w[2]));
                break;
            case "place":
                place(player, player.getWorld().getBlockAt(i(w[2]), i(w[3]), i(w[4])));
                break;
            case "break":
                Block block = player.getWorld().getBlockAt(i(w[2]), i(w[3]), i(w[4]));
                if (!call(new BlockBreakEvent(block, player))) {
                    block.setType(Material.AIR);
                }
                break;
            case "click":
                click(player, i(w[2]));
                break;
            case "sneak":
                if (!call(new PlayerToggleSneakEvent(player))) {
                    player.setSneaking(!player.isSneaking());
                }
                break;
            case "gamemode":
                player.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
                break;
            case "inventory":
                list(player.getName() + " inventory", player.getInventory());
                if (player.hasMenuOpen()) {
                    list(player.getName() + " menu", player.getOpenInventory().getTopInventory());
                }
                break;
            default:
                out.println("Unknown line: " + String.join(" ", w));
        }
    }

    /** The block takes the held item's type; a cancelled placement puts the old type back. */
    private void place(Player player, Block block) {
        ItemStack hand = player.getInventory().getItem(player.getHeldSlot());
        if (hand == null) {
            out.println("(nothing in hand)");
            return;
        }
        Material before = block.getType();
        block.setType(hand.getType());
        if (call(new BlockPlaceEvent(block, player, hand))) {
            block.setType(before);
        } else if (hand.getAmount() > 1) {
            hand.setAmount(hand.getAmount() - 1);
        } else {
            player.getInventory().setItem(player.getHeldSlot(), null);
        }
    }

    /** Slots past the menu's size are the player's own; a click that is let through moves the item across. */
    private void click(Player player, int slot) {
        if (!player.hasMenuOpen()) {
            out.println("(no menu open)");
            return;
        }
        Inventory top = player.getOpenInventory().getTopInventory();
        Inventory clicked = slot < top.getSize() ? top : player.getInventory();
        // Past the menu, raw slots run straight on from player slot 0, where Bukkit numbers the
        // player's main rows (slots 9 to 35) first and the hotbar (0 to 8) last.
        int index = clicked == top ? slot : slot - top.getSize();
        ItemStack item = clicked.getItem(index);
        // A click that is let through always moves the whole stack into the other inventory, with
        // no click type or cursor as in Bukkit.
        if (!call(new InventoryClickEvent(player.getOpenInventory(), player, clicked, index)) && item != null) {
            clicked.setItem(index, null);
            (clicked == top ? player.getInventory() : top).addItem(item);
        }
    }

    /** Hands the event to the listeners; true, and a note printed, where one cancelled it. */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println("(cancelled)");
        }
        return event.isCancelled();
    }

    private void list(String title, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                out.println("[" + title + "] " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    private World world(String[] w, int index, World otherwise) {
        return w.length > index ? worlds.computeIfAbsent(w[index], World::new) : otherwise;
    }

    private static int i(String number) {
        return Integer.parseInt(number);
    }

    private static double d(String number) {
        return Double.parseDouble(number);
    }

    /** Arguments: --without NAME,NAME leaves those of the other plug-ins out. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        List<String> leftOut = args.length > 1 && args[0].equals("--without") ? Arrays.asList(args[1].split(",")) : Collections.<String>emptyList();
        CraftServer server = new CraftServer(new File("."), out);
        server.start(leftOut);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.line(line == null ? "stop" : line));
    }
}
