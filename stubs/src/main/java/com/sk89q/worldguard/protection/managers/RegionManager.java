// Stand-in for WorldGuard: the regions of one world, by id in lower case.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    public void removeRegion(String id) {
        regions.remove(id.toLowerCase());
    }

    /**
     * Returns the live, changeable map; WorldGuard returns an unmodifiable map of the index at
     * call time.
     */
    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }

    /** The regions whose box holds the point, bounds included. */
    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        List<ProtectedRegion> found = new ArrayList<>();
        for (ProtectedRegion region : regions.values()) {
            if (region.contains(point)) {
                found.add(region);
            }
        }
        return new ApplicableRegionSet(found);
    }

    /** The regions whose box shares a block with the given region's box. */
    public ApplicableRegionSet getApplicableRegions(ProtectedRegion check) {
        List<ProtectedRegion> found = new ArrayList<>();
        for (ProtectedRegion region : regions.values()) {
            BlockVector3 a = region.getMinimumPoint(), b = region.getMaximumPoint();
            BlockVector3 c = check.getMinimumPoint(), d = check.getMaximumPoint();
            if (a.getBlockX() <= d.getBlockX() && c.getBlockX() <= b.getBlockX() && a.getBlockY() <= d.getBlockY()
                    && c.getBlockY() <= b.getBlockY() && a.getBlockZ() <= d.getBlockZ() && c.getBlockZ() <= b.getBlockZ()) {
                found.add(region);
            }
        }
        return new ApplicableRegionSet(found);
    }
}
