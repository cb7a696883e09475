// Stand-in implementation of the Bukkit API's leather armour meta
// (org.bukkit.inventory.meta.LeatherArmorMeta): the meta class of leather armour pieces.
package standin.data;

import org.bukkit.inventory.meta.LeatherArmorMeta;

public class StandInLeatherArmorMeta extends StandInItemMeta implements LeatherArmorMeta {

    public StandInLeatherArmorMeta() {
    }

    @Override
    public StandInLeatherArmorMeta clone() {
        return (StandInLeatherArmorMeta) super.clone();
    }
}
