/*
 * Pairs a player with the profile and state they hold inside a game. Common actions such as
 * messages, teleports, items, health and effects go straight to the Bukkit player. The uuid is
 * fixed at construction, while the player, profile and state can be replaced through setters.
 */
package fr.renrania.core.api.game;

import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

@Getter @Setter
public class GamePlayer {
    /**
     * Taken from the profile's player at construction and never changed, so it still identifies
     * the member after the player is swapped.
     */
    private final UUID uuid;
    private Player player;
    private PlayerProfile playerProfile;
    /**
     * PLAY counts as playing, SPECTATE as spectating and STAFF as staff mode.
     */
    private GamePlayerState gamePlayerState;

    public GamePlayer(PlayerProfile playerProfile, GamePlayerState gamePlayerState) {
        this.uuid = playerProfile.getPlayer().getUniqueId();
        this.player = playerProfile.getPlayer();
        this.playerProfile = playerProfile;
        this.gamePlayerState = gamePlayerState;
    }

    public boolean isSpectator() {
        return gamePlayerState == GamePlayerState.SPECTATE;
    }

    public boolean isPlaying() {
        return this.gamePlayerState == GamePlayerState.PLAY;
    }

    public boolean isStaffMod() {
        return this.gamePlayerState == GamePlayerState.STAFF;
    }

    /**
     * Turning spectator off always sets PLAY, so a STAFF player leaves staff mode as well.
     */
    public void setSpectator(boolean spec) {
        if(spec)
            gamePlayerState = GamePlayerState.SPECTATE;
        else
            gamePlayerState = GamePlayerState.PLAY;
    }

    public void sendMessage(String message) {
        player.sendMessage(message);
    }

    public void teleport(Location location) {
        player.teleport(location);
    }

    public Location getLocation() {
        return player.getLocation();
    }

    public void addPotionEffect(PotionEffect effect) {
        player.addPotionEffect(effect);
    }

    public void clearPotionEffects() {
        // Removes each active effect by its type.
        player.getActivePotionEffects().forEach(effect -> player.removePotionEffect(effect.getType()));
    }

    /**
     * isSimilar ignores stack size, so a stack of the same item counts however few it holds. Empty
     * slots come back as null and are skipped.
     */
    public boolean hasItem(ItemStack item) {
        for(ItemStack invItem : player.getInventory()) {
            if(invItem != null) {
                if (invItem.isSimilar(item)) return true;
            }
        }
        return false;
    }

    public void removeItem(ItemStack item) {
        // Bukkit removes up to the item's amount, taken from matching stacks.
        player.getInventory().removeItem(item);
    }

    public void setHealth(double health) {
        player.setHealth(health);
    }

    public double getHealth(){
        return player.getHealth();
    }

    public void giveItem(ItemStack item) {
        player.getInventory().addItem(item);
    }

    public void setGameMode(GameMode gameMode) {
        player.setGameMode(gameMode);
    }

    public GameMode getGameMode() {
        return player.getGameMode();
    }

    public boolean hasPermission(String permission) {
        return player.hasPermission(permission);
    }
}
