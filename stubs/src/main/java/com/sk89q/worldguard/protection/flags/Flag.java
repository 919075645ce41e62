// Stand-in for WorldGuard: a region flag that holds values of type T.
package com.sk89q.worldguard.protection.flags;

public class Flag<T> {
    private final String name;

    public Flag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
