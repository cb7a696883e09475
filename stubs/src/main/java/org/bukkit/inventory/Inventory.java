// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): numbered slots of item stacks
// (null = empty), with the adding, removing and searching the plug-in uses.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * Adds the stacks, first onto similar partial stacks, then into the first empty slots.
     * Returns what did not fit, keyed by the argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    /** Removes as many similar items as each stack's amount; returns what could not be removed. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;

    /** Whether stacks similar to item hold at least amount items in total. */
    boolean containsAtLeast(ItemStack item, int amount);

    int firstEmpty();

    void clear();
}
