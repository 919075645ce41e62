// Stand-in for WorldGuard: a small working replacement whose platform is itself.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();
    private final RegionContainer container = new RegionContainer();

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuard getPlatform() {
        return this;
    }

    public RegionContainer getRegionContainer() {
        return container;
    }
}
