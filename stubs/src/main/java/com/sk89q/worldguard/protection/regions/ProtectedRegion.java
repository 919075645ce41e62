// Stand-in for WorldGuard: a region with its id in lower case, owners, members and flags.
package com.sk89q.worldguard.protection.regions;

import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.Flag;

/**
 * No equality by id here, unlike WorldGuard's regions.
 */
public abstract class ProtectedRegion {
    private final String id;
    private final DefaultDomain owners = new DefaultDomain();
    private final DefaultDomain members = new DefaultDomain();
    private final Map<Flag<?>, Object> flags = new LinkedHashMap<>();

    protected ProtectedRegion(String id) {
        this.id = id.toLowerCase();
    }

    public String getId() {
        return id;
    }

    public DefaultDomain getOwners() {
        return owners;
    }

    public DefaultDomain getMembers() {
        return members;
    }

    /**
     * A null value is stored, where WorldGuard removes the flag.
     */
    public <V> void setFlag(Flag<V> flag, V value) {
        flags.put(flag, value);
    }

    public abstract boolean contains(BlockVector3 point);

    public abstract BlockVector3 getMinimumPoint();

    public abstract BlockVector3 getMaximumPoint();

    @Override
    public String toString() {
        return id + " owners=[" + owners.toPlayersString() + "] members=[" + members.toPlayersString() + "] flags=" + flags;
    }
}
