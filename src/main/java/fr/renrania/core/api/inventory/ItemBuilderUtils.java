package fr.renrania.core.api.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemBuilderUtils {

    /**
     * A player head: the skull item with data 3, whose meta is a SkullMeta.
     */
    public static ItemStack getPlayerSkull() {
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1);
        skull.setDurability((short) 3);
        return skull;
    }
}
