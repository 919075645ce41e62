// Stand-in for the Minecraft server API (Bukkit): an online player. Ops have every permission,
// others none. Messages and titles are printed as [Name] text and [Name title] title | subtitle.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final PrintStream out;
    private final Inventory inventory = new Inventory(36, "Player");
    private Inventory open;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    private int heldSlot;

    public Player(String name, boolean op, Location location, PrintStream out) {
        this.name = name;
        this.op = op;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    /** The offline-mode id, made from the name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Op alone decides, unlike Bukkit, where each node's set or default value decides, so an op
     * can lack some and a non-op can hold some.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        out.println("[" + name + " title] " + title + " | " + subtitle);
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getHeldSlot() {
        return heldSlot;
    }

    public void setHeldSlot(int slot) {
        heldSlot = slot;
    }

    /**
     * Only records the menu and returns nothing, unlike Bukkit, which returns the opened view.
     */
    public void openInventory(Inventory menu) {
        open = menu;
    }

    /** Without a menu open, the player's own crafting view. */
    public InventoryView getOpenInventory() {
        return new InventoryView(open != null ? open : new Inventory(5, "Crafting"));
    }

    public boolean hasMenuOpen() {
        return open != null;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }
}
