// Stand-in for HolographicDisplays: floating lines of text at a place.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * Only keeps its lines in memory; HolographicDisplays also shows them in the world.
 */
public class Hologram {
    private final Location location;
    private final List<String> lines = new ArrayList<>();
    private final VisibilityManager visibility = new VisibilityManager();
    private final long creationTimestamp = System.currentTimeMillis();

    Hologram(Location location) {
        this.location = location;
    }

    public void insertTextLine(int index, String text) {
        lines.add(index, text);
    }

    public VisibilityManager getVisibilityManager() {
        return visibility;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void delete() {
        HologramsAPI.remove(this);
    }

    @Override
    public String toString() {
        return location + " lines=" + lines + " seen by " + visibility;
    }
}
