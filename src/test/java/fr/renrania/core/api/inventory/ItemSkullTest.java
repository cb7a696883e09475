/*
 * Checks both ways of building a player head: from a texture value and profile id, which puts a
 * matching GameProfile on the item, and from an online player or their profile, which yields a
 * head owned by that player's name.
 */
package fr.renrania.core.api.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.player.profile.PlayerManager;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import standin.data.StandInSkullMeta;
import standin.server.StandInPlayer;

class ItemSkullTest extends WithServer {

    @Test
    void skullFromATextureCarriesItsProfile() {
        UUID id = UUID.randomUUID();
        ItemStack head = new ItemSkull("dGV4dHVyZQ==", id).build();
        assertEquals(Material.SKULL_ITEM, head.getType());
        // The durability is compared with ItemBuilderUtils.getPlayerSkull() so the head uses the
        // same skull variant as that template.
        assertEquals(ItemBuilderUtils.getPlayerSkull().getDurability(), head.getDurability());
        GameProfile profile = ((StandInSkullMeta) head.getItemMeta()).getProfile();
        assertEquals(id, profile.getId());
        // Only the profile name's length of 16 is checked, not its content.
        assertEquals(16, profile.getName().length());
        // The texture value is stored unchanged as the only "textures" property of the profile.
        assertEquals(List.of("dGV4dHVyZQ=="), profile.getProperties().get("textures").stream().map(Property::getValue).toList());
    }

    @Test
    void skullFromAPlayerIsOwnedByThem() {
        StandInPlayer alice = server.join("Alice");
        assertEquals("Alice", ((SkullMeta) new ItemSkull(alice).build().getItemMeta()).getOwner());
        // Building from the PlayerProfile gives the same owner name as building from the player.
        assertEquals("Alice", ((SkullMeta) new ItemSkull(PlayerManager.get(alice)).build().getItemMeta()).getOwner());
    }
}
