// Stand-in implementation of the Bukkit API's item meta (org.bukkit.inventory.meta.ItemMeta), and the
// factory choosing the meta class for a material (SKULL_ITEM -> StandInSkullMeta, leather armour ->
// StandInLeatherArmorMeta, AIR -> none).
package standin.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public StandInItemMeta() {
    }

    /** A fresh empty meta of the class that fits the material, or null for AIR. */
    public static ItemMeta forType(Material type) {
        if (type == null || type == Material.AIR) {
            return null;
        }
        if (type == Material.SKULL_ITEM) {
            return new StandInSkullMeta();
        }
        if (type == Material.LEATHER_HELMET || type == Material.LEATHER_CHESTPLATE
                || type == Material.LEATHER_LEGGINGS || type == Material.LEATHER_BOOTS) {
            return new StandInLeatherArmorMeta();
        }
        // Every other material gets plain meta here, whereas the Bukkit API's item factory gives
        // its own meta classes to further materials, such as written books and potions.
        return new StandInItemMeta();
    }

    /** A plain meta fits every material but AIR; a special meta only its own materials. */
    public static boolean isApplicable(ItemMeta meta, Material type) {
        ItemMeta target = forType(type);
        return target != null && (meta.getClass() == StandInItemMeta.class || meta.getClass() == target.getClass());
    }

    /** A copy of the meta as the material's meta class, keeping the common parts. Null for AIR. */
    public static ItemMeta convert(ItemMeta meta, Material type) {
        ItemMeta target = forType(type);
        if (target == null) {
            return null;
        }
        if (meta.getClass() == target.getClass()) {
            return meta.clone();
        }
        target.setDisplayName(meta.getDisplayName());
        target.setLore(meta.getLore());
        meta.getEnchants().forEach((ench, level) -> target.addEnchant(ench, level, true));
        return target;
    }

    public static boolean isEmpty(ItemMeta meta) {
        return meta instanceof StandInItemMeta standIn && standIn.isEmpty();
    }

    /** Whether nothing is set, so that the meta equals a fresh one. */
    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench, 0);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(enchants));
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (ench == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        StandInItemMeta other = (StandInItemMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && enchants.equals(other.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), displayName, lore, enchants);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{displayName=" + displayName + ", lore=" + lore + ", enchants="
                + enchants + "}";
    }
}
