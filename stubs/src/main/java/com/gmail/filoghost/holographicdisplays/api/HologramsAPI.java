// Stand-in for HolographicDisplays: holograms kept in memory per plug-in.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public final class HologramsAPI {
    private static final Map<JavaPlugin, List<Hologram>> HOLOGRAMS = new WeakHashMap<>();

    private HologramsAPI() {
    }

    /**
     * Only a JavaPlugin is accepted here, whereas HolographicDisplays takes any Plugin.
     */
    public static Hologram createHologram(JavaPlugin plugin, Location location) {
        Hologram hologram = new Hologram(location);
        HOLOGRAMS.computeIfAbsent(plugin, p -> new ArrayList<>()).add(hologram);
        return hologram;
    }

    public static Collection<Hologram> getHolograms(JavaPlugin plugin) {
        return new ArrayList<>(HOLOGRAMS.getOrDefault(plugin, new ArrayList<Hologram>()));
    }

    static void remove(Hologram hologram) {
        for (List<Hologram> holograms : HOLOGRAMS.values()) {
            holograms.remove(hologram);
        }
    }
}
