// Stand-in implementation of the Bukkit API's inventory (org.bukkit.inventory.Inventory): slots of
// item stacks (stored as copies, read back as the stored stacks) and a title.
package standin.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Slots are a plain array with a stack limit fixed at 64, while a Bukkit inventory's limit can be
 * changed with setMaxStackSize.
 */
public class StandInInventory implements Inventory {
    private final ItemStack[] slots;
    private final String title;
    private final int maxStackSize = 64;

    public StandInInventory(int size, String title) {
        if (size < 0) {
            throw new IllegalArgumentException("Inventory size cannot be negative: " + size);
        }
        this.slots = new ItemStack[size];
        this.title = title;
    }

    /**
     * The slots that hold ordinary contents (addItem, removeItem, containsAtLeast, firstEmpty);
     * the player inventory keeps its armour slots after them.
     */
    protected int storageSize() {
        return slots.length;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public synchronized ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = isEmpty(item) ? null : item.clone();
    }

    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // A null item throws only when it is reached, after the earlier items have already
            // been added, while Bukkit rejects any null element before adding anything.
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int toAdd = item.getAmount();
            int max = Math.min(maxStackSize, item.getMaxStackSize());
            if (max <= 0) {
                max = maxStackSize;
            }
            // Similar partial stacks first, in slot order.
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack != null && stack.isSimilar(item) && stack.getAmount() < max) {
                    int moved = Math.min(toAdd, max - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    toAdd -= moved;
                }
            }
            // Then the first empty slots.
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                if (slots[slot] == null) {
                    int moved = Math.min(toAdd, max);
                    ItemStack stack = item.clone();
                    stack.setAmount(moved);
                    slots[slot] = stack;
                    toAdd -= moved;
                }
            }
            if (toAdd > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toAdd);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public synchronized HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // As in addItem, earlier items are already removed when a later null throws, while
            // Bukkit checks every item first.
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int toRemove = item.getAmount();
            for (int slot = 0; slot < storageSize() && toRemove > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack != null && stack.isSimilar(item)) {
                    int taken = Math.min(toRemove, stack.getAmount());
                    toRemove -= taken;
                    if (taken == stack.getAmount()) {
                        slots[slot] = null;
                    } else {
                        stack.setAmount(stack.getAmount() - taken);
                    }
                }
            }
            if (toRemove > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toRemove);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public synchronized boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        int total = 0;
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] != null && slots[slot].isSimilar(item)) {
                total += slots[slot].getAmount();
            }
        }
        return total >= amount;
    }

    @Override
    public synchronized int firstEmpty() {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public synchronized void clear() {
        Arrays.fill(slots, null);
    }

    /** Every slot in order (empty ones as null). */
    @Override
    public Iterator<ItemStack> iterator() {
        // This iterator only moves forward and has no remove, while Bukkit's inventory iterator is
        // a ListIterator that can also step back and set slots.
        return new Iterator<>() {
            private int next = 0;

            @Override
            public boolean hasNext() {
                return next < getSize();
            }

            @Override
            public ItemStack next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return getItem(next++);
            }
        };
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + title + ", size=" + slots.length + "}";
    }
}
