// Stand-in for the Minecraft server API (Bukkit): a menu or a player's inventory.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts each stack into the first empty slot; stacks are not merged. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = stack;
                    break;
                }
            }
        }
    }
}
