// Stand-in for WorldEdit: this replacement keeps regions per Bukkit world, so a world adapts to itself.
package com.sk89q.worldedit.bukkit;

import org.bukkit.World;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(World world) {
        return world;
    }
}
