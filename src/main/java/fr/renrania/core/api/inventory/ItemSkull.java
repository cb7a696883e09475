/*
 * Builds player-head items in three ways. A texture value is wrapped in a GameProfile and injected
 * into the skull meta by reflection. A live Player, or a PlayerProfile's player, sets the skull
 * owner by name.
 */
package fr.renrania.core.api.inventory;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import fr.renrania.core.api.player.profile.PlayerProfile;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 *  Player Head ItemBuilder
 */

public class ItemSkull extends ItemBuilder {

    /**
     * @param skullValue texture value of the head
     */
    public ItemSkull(String skullValue, UUID uuid) {
        super(ItemBuilderUtils.getPlayerSkull());
        ItemMeta meta = getItem().getItemMeta();
        // The profile name is a random 16-character string; only the UUID and the textures
        // property come from the caller.
        GameProfile profile = new GameProfile(uuid, getRandomString());
        profile.getProperties().put("textures", new Property("textures", skullValue));

        // Inject the textured profile into the skull meta by reflection
        try {
            // getDeclaredField searches only the meta's runtime class, so the field must be
            // declared there and not on a superclass.
            Field field = meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, profile);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // ignored: the item keeps its default head
        }

        this.getItem().setItemMeta(meta);
    }

    /**
     * @param skullValue texture value of the head
     */
    public ItemSkull(String skullValue) {
        // Each call gets a fresh random UUID.
        this(skullValue, UUID.randomUUID());
    }

    public ItemSkull(Player player) {
        super(ItemBuilderUtils.getPlayerSkull());

        this.setPlayerSkull(player);
    }

    public ItemSkull(PlayerProfile player) {
        super(ItemBuilderUtils.getPlayerSkull());

        this.setPlayerSkull(player.getPlayer());
    }
    
    private String getRandomString() {
        // Each of the 16 characters is drawn uniformly from the 62 letters and digits.
        final StringBuilder builder = new StringBuilder(16);
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 16; i++)
            builder.append(chars.charAt(ThreadLocalRandom.current().nextInt(chars.length())));
        return builder.toString();
    }

    private void setPlayerSkull(Player player) {
        // The cast relies on the item from getPlayerSkull carrying SkullMeta; any other meta would
        // throw ClassCastException.
        SkullMeta meta = (SkullMeta) this.getItem().getItemMeta();
        meta.setOwner(player.getName());

        this.getItem().setItemMeta(meta);
    }

}
