// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): numbered slots of item stacks
// (null = empty), with the adding, removing and searching the plug-in uses.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    int getMaxStackSize();

    String getName();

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

    ItemStack[] getContents();

    void setContents(ItemStack[] items) throws IllegalArgumentException;

    boolean contains(Material material);

    /** Whether stacks of the material hold at least amount items in total. */
    boolean contains(Material material, int amount);

    /** Whether a stack equal to item (amount included) is present. */
    boolean contains(ItemStack item);

    /** Whether stacks similar to item hold at least amount items in total. */
    boolean containsAtLeast(ItemStack item, int amount);

    int first(Material material);

    int first(ItemStack item);

    int firstEmpty();

    void remove(Material material);

    /** Empties every slot holding a stack equal to item. */
    void remove(ItemStack item);

    void clear(int index);

    void clear();

    List<HumanEntity> getViewers();

    InventoryHolder getHolder();

    @Override
    ListIterator<ItemStack> iterator();
}
