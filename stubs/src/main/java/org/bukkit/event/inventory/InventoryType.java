// Stand-in for the Minecraft server API (Bukkit).
package org.bukkit.event.inventory;

public final class InventoryType {
    private InventoryType() {
    }

    public enum SlotType {
        CONTAINER
    }
}
