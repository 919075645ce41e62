// Stand-in for HolographicDisplays: who sees a hologram.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Only records names and the default; no player's view changes, unlike HolographicDisplays.
 */
public class VisibilityManager {
    private final Set<String> shownTo = new LinkedHashSet<>();
    private boolean visibleByDefault = true;

    public void showTo(Player player) {
        shownTo.add(player.getName());
    }

    public void setVisibleByDefault(boolean visible) {
        visibleByDefault = visible;
    }

    @Override
    public String toString() {
        return visibleByDefault ? "everyone" : String.join(", ", shownTo);
    }
}
