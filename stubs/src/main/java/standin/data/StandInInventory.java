// Stand-in implementation of the Bukkit API's inventory (org.bukkit.inventory.Inventory): slots of
// item stacks (stored as copies, read back as the stored stacks), a title, a holder and the
// players viewing it.
package standin.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();
    private int maxStackSize = 64;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        if (size < 0) {
            throw new IllegalArgumentException("Inventory size cannot be negative: " + size);
        }
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    /**
     * The slots that hold ordinary contents (getContents, addItem, firstEmpty, contains...); the
     * player inventory keeps its armour slots after them.
     */
    protected int storageSize() {
        return slots.length;
    }

    /** Called by the server when a player opens this inventory. */
    public synchronized void addViewer(HumanEntity viewer) {
        if (!viewers.contains(viewer)) {
            viewers.add(viewer);
        }
    }

    /** Called by the server when a player closes this inventory. */
    public synchronized void removeViewer(HumanEntity viewer) {
        viewers.remove(viewer);
    }

    @Override
    public synchronized List<HumanEntity> getViewers() {
        return new ArrayList<>(viewers);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public int getMaxStackSize() {
        return maxStackSize;
    }

    public void setMaxStackSize(int size) {
        this.maxStackSize = size;
    }

    @Override
    public String getName() {
        return title;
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
    public synchronized ItemStack[] getContents() {
        return Arrays.copyOf(slots, storageSize());
    }

    @Override
    public synchronized void setContents(ItemStack[] items) {
        if (items.length > storageSize()) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + storageSize() + " or less");
        }
        for (int slot = 0; slot < storageSize(); slot++) {
            setItem(slot, slot < items.length ? items[slot] : null);
        }
    }

    @Override
    public synchronized boolean contains(Material material) {
        return first(material) >= 0;
    }

    @Override
    public synchronized boolean contains(Material material, int amount) {
        if (amount <= 0) {
            return true;
        }
        int total = 0;
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] != null && slots[slot].getType() == material) {
                total += slots[slot].getAmount();
            }
        }
        return total >= amount;
    }

    @Override
    public synchronized boolean contains(ItemStack item) {
        return item != null && first(item) >= 0;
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
    public synchronized int first(Material material) {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] != null && slots[slot].getType() == material) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public synchronized int first(ItemStack item) {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] != null && slots[slot].equals(item)) {
                return slot;
            }
        }
        return -1;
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
    public synchronized void remove(Material material) {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] != null && slots[slot].getType() == material) {
                slots[slot] = null;
            }
        }
    }

    @Override
    public synchronized void remove(ItemStack item) {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (slots[slot] != null && slots[slot].equals(item)) {
                slots[slot] = null;
            }
        }
    }

    @Override
    public synchronized void clear(int index) {
        slots[index] = null;
    }

    @Override
    public synchronized void clear() {
        Arrays.fill(slots, null);
    }

    /** Every slot in order (empty ones as null); set() writes the slot. */
    @Override
    public ListIterator<ItemStack> iterator() {
        return new ListIterator<>() {
            private int next = 0;
            private int last = -1;

            @Override
            public boolean hasNext() {
                return next < getSize();
            }

            @Override
            public ItemStack next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                last = next++;
                return getItem(last);
            }

            @Override
            public boolean hasPrevious() {
                return next > 0;
            }

            @Override
            public ItemStack previous() {
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                last = --next;
                return getItem(last);
            }

            @Override
            public int nextIndex() {
                return next;
            }

            @Override
            public int previousIndex() {
                return next - 1;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Inventory slots cannot be removed");
            }

            @Override
            public void set(ItemStack item) {
                if (last < 0) {
                    throw new IllegalStateException();
                }
                setItem(last, item);
            }

            @Override
            public void add(ItemStack item) {
                throw new UnsupportedOperationException("Inventory slots cannot be added");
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
