// Stand-in for WorldGuard: the players of a region. This replacement keeps them by name, in lower
// case, as the plug-in adds them.
package com.sk89q.worldguard.domains;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {
    private final Set<String> players = new LinkedHashSet<>();

    public void addPlayer(String name) {
        players.add(name.toLowerCase());
    }

    public void removePlayer(String name) {
        players.remove(name.toLowerCase());
    }

    public Set<String> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    /** No player is kept by UUID here, so none is found by it. */
    public boolean contains(UUID uniqueId) {
        return false;
    }

    public boolean contains(String name) {
        return players.contains(name.toLowerCase());
    }

    public String toPlayersString() {
        return String.join(", ", players);
    }
}
