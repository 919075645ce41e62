// Stand-in for WorldGuard: the flags the plug-in sets.
package com.sk89q.worldguard.protection.flags;

/**
 * Only six of WorldGuard's many flags exist here.
 */
public final class Flags {
    public static final Flag<String> GREET_MESSAGE = new Flag<>("greeting");
    public static final Flag<String> FAREWELL_MESSAGE = new Flag<>("farewell");
    public static final StateFlag PVP = new StateFlag("pvp");
    public static final StateFlag MOB_SPAWNING = new StateFlag("mob-spawning");
    public static final StateFlag TNT = new StateFlag("tnt");
    public static final StateFlag CREEPER_EXPLOSION = new StateFlag("creeper-explosion");

    private Flags() {
    }
}
