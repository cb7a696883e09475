/*
 * Static helpers that draw a fixed set of border slots and supply the slots for a centred content
 * grid. The border slots are the two outer slots at each end of the top and bottom rows of a
 * six-row gui, placed as plain items without buttons.
 */
package fr.renrania.core.api.gui;

import fr.renrania.core.api.inventory.ItemBuilder;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GuiUtils {
    private static final int[] basicBorderSlots = {0, 1, 7, 8, 45, 46, 52, 53};

    @Deprecated
    public static void getMainBorders(Gui gui){
        gui.setItems(basicBorderSlots, new ItemBuilder(Material.STAINED_GLASS_PANE).setDyeColor(DyeColor.BLUE).setName(" ").build());
    }

    public static void getMainBorders(Gui gui, ItemBuilder itemBuilder){
        gui.setItems(basicBorderSlots, itemBuilder.build());
    }

    public static void getMainBorders(Gui gui, ItemStack itemStack){
        gui.setItems(basicBorderSlots, itemStack);
    }

    public static int[] getListSlots(){
        // Rows three to five, columns two to eight: 21 slots, in a new array on each call.
        return new int[]{19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43};
    }
}
