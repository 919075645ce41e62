// Stand-in for WorldGuard: a box-shaped region between two corners.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedCuboidRegion extends ProtectedRegion {
    private final BlockVector3 min;
    private final BlockVector3 max;

    public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
        super(id);
        min = BlockVector3.at(Math.min(pt1.getBlockX(), pt2.getBlockX()), Math.min(pt1.getBlockY(), pt2.getBlockY()),
                Math.min(pt1.getBlockZ(), pt2.getBlockZ()));
        max = BlockVector3.at(Math.max(pt1.getBlockX(), pt2.getBlockX()), Math.max(pt1.getBlockY(), pt2.getBlockY()),
                Math.max(pt1.getBlockZ(), pt2.getBlockZ()));
    }

    @Override
    public boolean contains(BlockVector3 p) {
        return p.getBlockX() >= min.getBlockX() && p.getBlockX() <= max.getBlockX()
                && p.getBlockY() >= min.getBlockY() && p.getBlockY() <= max.getBlockY()
                && p.getBlockZ() >= min.getBlockZ() && p.getBlockZ() <= max.getBlockZ();
    }

    @Override
    public BlockVector3 getMinimumPoint() {
        return min;
    }

    @Override
    public BlockVector3 getMaximumPoint() {
        return max;
    }

    @Override
    public String toString() {
        return getId() + " box=" + min + "-" + max + super.toString().substring(getId().length());
    }
}
