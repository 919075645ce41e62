// Stand-in for the Minecraft server API (Bukkit): the block and item types the plug-in and its
// gui.yml name, and a few plain ones.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, COBBLESTONE, OAK_PLANKS, WHITE_WOOL, BLUE_WOOL, RED_WOOL,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE;

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }

    /** The material of that name, or null. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
