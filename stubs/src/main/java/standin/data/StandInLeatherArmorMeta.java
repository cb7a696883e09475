// Stand-in implementation of the Bukkit API's leather armour meta
// (org.bukkit.inventory.meta.LeatherArmorMeta): the armour's dye colour.
package standin.data;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class StandInLeatherArmorMeta extends StandInItemMeta implements LeatherArmorMeta {
    /** The colour of undyed leather. */
    public static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);

    private Color color = DEFAULT_LEATHER_COLOR;

    public StandInLeatherArmorMeta() {
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color == null ? DEFAULT_LEATHER_COLOR : color;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && DEFAULT_LEATHER_COLOR.equals(color);
    }

    @Override
    public StandInLeatherArmorMeta clone() {
        return (StandInLeatherArmorMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && color.equals(((StandInLeatherArmorMeta) o).color);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + color.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + "{color=" + color + "}";
    }
}
