/*
 * Wraps a Bukkit Player with helpers for items, messages, visibility, teleports, freezing and
 * proxy server moves through BungeeServer. Static methods need no instance and take the player
 * directly. A static queue shared by every instance records players waiting for a server change.
 * teleportToLobby ties in the game layer: a player in a game or waiting is sent to the local spawn
 * and taken out of the game; any other player is sent to a random lobby server.
 */
package fr.renrania.core.api.player;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.CCoreAPIUtils;
import fr.renrania.core.api.bungeecord.BungeeServer;
import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.game.GameUtils;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.visual.ActionBar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Instance methods without a player argument act on the instance's player; overloads taking a Player
 * act on that one. A null player makes methods return early, yielding null or false where a value
 * is expected.
 */
public class PlayerAPI {

    /**
     * The player this instance acts on.
     */
    private final Player player;

    /**
     * Shared by all instances and keyed by the Player object; ConcurrentHashMap allows access from
     * any thread. Entries stay until removeFromQueueChangeServer, and the stored time is not read
     * anywhere in this class.
     */
    private static final Map<Player, Long> queue = new ConcurrentHashMap<>();

    public PlayerAPI(Player player){
        this.player = player;
    }

    public void addItem(Material material, int amount) {
        if (player == null){
            return;
        }
        ItemStack item = new ItemStack(material, amount);
        // The map of leftovers that addItem returns is ignored, so items that do not fit in the
        // inventory are not given to the player.
        player.getInventory().addItem(item);
    }

    public void addItemWithMeta(Material material, String name, int amount, Enchantment enchantment, int level) {
        if (player == null) {
            return;
        }
        ItemStack item = new ItemStack(material, amount);
        // getItemMeta can be null, for example for AIR; the item is then added with no name and no
        // enchantment.
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            if (enchantment != null) {
                // The true flag ignores the enchantment's level cap and item restrictions, so any
                // level on any material is kept.
                meta.addEnchant(enchantment, level, true);
            }
            item.setItemMeta(meta);
        }
        player.getInventory().addItem(item);
    }

    public void removeItem(Material material, int amount) {
        if (player == null){
            return;
        }
        ItemStack item = new ItemStack(material, amount);
        // Matching items are taken across stacks up to amount; if the player has fewer, what
        // exists is removed and the shortfall is only reported in an ignored map.
        player.getInventory().removeItem(item);
    }

    public void clearInventory() {
        if (player == null){
            return;
        }
        player.getInventory().clear();
    }
    public String getName() {
        if (player == null){
            return null;
        }
        return player.getName();
    }

    public String getName(Player target) {
        if (target == null){
            return null;
        }
        return target.getName();
    }

    @Deprecated
    public void addInQueueChangeServer(Player player) {
        if (player == null){
            return;
        }
        // Queuing an already queued player overwrites the stored time with the current time.
        queue.put(player, System.currentTimeMillis());
    }

    @Deprecated
    public void removeFromQueueChangeServer(Player player) {
        if (player == null){
            return;
        }
        queue.remove(player);
    }

    @Deprecated
    public boolean isInQueueChangeServer() {
        return player != null && queue.containsKey(player);
    }

    public String getDisplayName() {
        if (player == null){
            return null;
        }
        return player.getDisplayName();
    }

    public String getDisplayName(Player target) {
        if (target == null){
            return null;
        }
        return target.getDisplayName();
    }

    public void sendMessage(String message) {
        if (player == null){
            return;
        }
        player.sendMessage(message);
    }

    public void sendMessage(String message, Player target) {
        if (target == null){
            return;
        }
        target.sendMessage(message);
    }

    public void sendFormattedMessage(String format, Object... args) {
        if (player == null){
            return;
        }
        // String.format throws when args do not fit the format, and then no message is sent.
        player.sendMessage(String.format(format, args));
    }

    public void sendFormattedMessage(String format, Player target, Object... args) {
        if (target == null){
            return;
        }
        target.sendMessage(String.format(format, args));
    }

    /**
     * Only the exact strings true, false and remove have an effect; any other value, including
     * null, leaves the metadata unchanged. The metadata belongs to the core plugin, so remove
     * clears only that plugin's value.
     */
    public static void setInvulnerable(Player player, String state) {
        if (player == null){
            return;
        }
        if ("true".equals(state)){
            player.setMetadata("invulnerable", new FixedMetadataValue(CCoreAPI.getPlugin(), true));
        }
        if ("false".equals(state)){
            player.setMetadata("invulnerable", new FixedMetadataValue(CCoreAPI.getPlugin(), false));
        }
        if ("remove".equals(state)){
            player.removeMetadata("invulnerable", CCoreAPI.getPlugin());
        }
    }

    public static void teleportToLobby(Player target) {
        if (target == null){
            return;
        }
        // The server name must equal Lobby exactly, so a player on a server named Lobby-1 is not
        // treated as already at the hub.
        if ("Lobby".equals(BungeeServer.getPlayerServer(target))) {
            target.sendMessage(CCoreAPIUtils.getPrefix() + "§cVous êtes déjà au hub.");
            return;
        }

        PlayerProfile playerProfile = PlayerManager.get(target);
        if (playerProfile == null) {
            target.sendMessage("§cErreur : Profil du joueur introuvable.");
            return;
        }
        // A player in a game or waiting stays on this server: the waiting flag is cleared, the
        // player goes to the local spawn with the menu item, leaves any game found by UUID, and
        // the game and action bar are stopped.
        if (GameUtils.isInGame(target) || playerProfile.isWaiting()) {
            playerProfile.setWaiting(false);
            SpawnAPI.teleportToSpawn(target);
            GameUtils.giveGuiItem(target);
            GameManager.getGame(target.getUniqueId()).ifPresent(simpleGame -> simpleGame.leaveGame(target));
            GameUtils.stopGame(target);
            ActionBar.stopSend(target);
            target.sendMessage("§c§lPARTIE §f§l» §cVous avez été téléporté au hub et la partie a été terminée.");
        } else {
            // The server list is refreshed before a server is picked. The prefix Lobby- is tried
            // first, and lobby- is used only when no Lobby- server is found.
            BungeeServer.reload();

            String server = BungeeServer.getRandomServerListStartWith("Lobby-");
            if (server == null) {
                server = BungeeServer.getRandomServerListStartWith("lobby-");
            }
            if (server == null) {
                target.sendMessage("§cAucun lobby disponible. Veuillez réessayer.");
            } else {
                BungeeServer.connectToServer(target, server);
            }
        }
    }

    public boolean isInLobby(Player target) {
        if (target == null){
            return false;
        }
        // Uses the same exact name check as teleportToLobby, so Lobby-2 returns false.
        return "Lobby".equals(BungeeServer.getPlayerServer(target));
    }

    public void sendToServer(Player player, String server) {
        if (player == null){
            return;
        }
        // Skips reconnecting a player already on the requested server.
        if(BungeeServer.getPlayerServer(player).equals(server)){
            player.sendMessage(CCoreAPIUtils.getPrefix() + "§cVous êtes déjà sur le serveur " + server + ".");
            return;
        }
        // The connection request is made only when the player's current server name differs from
        // server.
        BungeeServer.connectToServer(player, server);
    }

    public void hidePlayer() {
        if (player == null){
            return;
        }
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Identity comparison skips the player itself; every other online player stops seeing
            // this one, while the wrapped player still sees everyone.
            if (other != player) other.hidePlayer(player);
        }
    }

    public void showPlayer() {
        if (player == null){
            return;
        }
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Only players online at call time are affected by this loop and by the loop in
            // hidePlayer; players who join later are untouched by either.
            if (other != player) other.showPlayer(player);
        }
    }

    public boolean hasItem(Material material, int amount) {
        if (player == null){
            return false;
        }
        ItemStack item = new ItemStack(material, amount);
        // containsAtLeast adds up similar items across stacks, so amount 10 is satisfied by stacks
        // of 6 and 4.
        return player.getInventory().containsAtLeast(item, amount);
    }

    public void teleport(Location location) {
        if (player == null) {
            // sendMessage also returns early when the player is null, so this call produces no
            // output.
            sendMessage("§cPlayer not found.");
            return;
        }
        player.teleport(location);
    }

    public void teleportToWorld(Player player, String worldName, double x, double y, double z) {
        if (player == null){
            // Here player is the parameter, which hides the field; every sendMessage call in this
            // method still targets the field player.
            sendMessage("§cPlayer not found.");
            return;
        }
        // Bukkit.getWorld returns null for an unknown or unloaded name, which leads to the not
        // found message.
        World world = Bukkit.getWorld(worldName);

        if (world != null) {
            // The location has yaw and pitch 0, so the player arrives facing the default
            // direction.
            Location location = new Location(world, x, y, z);
            player.teleport(location);
            // Success and failure messages go to this instance's player, not the player being
            // teleported.
            sendMessage("§aSuccessfully teleported to world §b" + worldName + "§a at coordinates §b(" + x + ", " + y + ", " + z + ")");
        } else {
            sendMessage("§cWorld " + worldName + " not found.");
        }
    }
    public void teleportToPlayer(Player target) {
        if (player == null){
            sendMessage("§cPlayer not found.");
            return;
        }
        if (target == null){
            return;
        }

        // Only the wrapped player moves, to the target's location and facing at the time of the
        // call.
        player.teleport(target.getLocation());
    }

    public void freezePlayer() {
        if (player == null){
            return;
        }
        // Walk speed 0 and a JUMP effect lasting Integer.MAX_VALUE ticks at amplifier 128, with
        // ambient and particles off, are applied together; unfreezePlayer undoes both.
        player.setWalkSpeed(0f);
        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 128, false, false));
    }

    public void freezePlayerTarget(Player target) {
        if (target == null){
            return;
        }
        target.setWalkSpeed(0f);
        target.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 128, false, false));
    }


    public void unfreezePlayer() {
        if (player == null){
            return;
        }
        // 0.2 is Bukkit's default walk speed, so a custom speed the player had before freezing is
        // not restored. Every JUMP effect is removed, including one from another source.
        player.setWalkSpeed(0.2f);
        player.removePotionEffect(PotionEffectType.JUMP);
    }

    public void unfreezePlayerTarget(Player target) {
        if (target == null){
            return;
        }
        target.setWalkSpeed(0.2f);
        // Mirrors unfreezePlayer for an arbitrary target, with the same reset to 0.2 and the same
        // removal of every JUMP effect.
        target.removePotionEffect(PotionEffectType.JUMP);
    }
}
