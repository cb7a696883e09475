/*
 * Base class for one running minigame on a Bukkit server. It keeps a map from each member's UUID
 * to a game-player record of type G, along with a game state, the scheduled tasks it owns and an
 * optional host. Players enter through joinGame, which checks capacity and host rules, builds the
 * record with defaultGamePlayer and links the profile to this game before firing
 * PlayerJoinGameEvent. leaveGame and endGame undo that link. The on... methods are hooks a
 * subclass overrides, and visibility and broadcast helpers limit what players see and hear to
 * members plus staff standing in the game world.
 */
package fr.renrania.core.api.game;

import com.google.gson.JsonObject;

import fr.renrania.core.api.event.chat.PlayerProfileChatEvent;
import fr.renrania.core.api.event.game.GameStateUpdatedEvent;
import fr.renrania.core.api.event.game.PlayerJoinGameEvent;
import fr.renrania.core.api.event.game.PlayerLeaveGameEvent;
import fr.renrania.core.api.game.enums.GameHostState;
import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.game.enums.GameState;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.core.releases.commands.moderation.ModCommand;
import fr.renrania.core.core.releases.commands.moderation.VanishCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

@Getter
public abstract class SimpleGame<
        G extends GamePlayer,
        S extends GameSettings
> {

    // Params
    @Getter
    private final Plugin plugin;
    /**
     * Joined with the host marker, size name and id to build getFullName.
     */
    private final String name;
    private final String id;

    /**
     * Supplies the game size limits used by joinGame, canStart, canJoin and isFull, and the world
     * used for staff broadcasts and visibility.
     */
    private final S settings;

    /**
     * Consulted by showPlayersGame so vanished players stay hidden from staff.
     */
    private VanishCommand vanish;
    /**
     * broadcastToStaff returns no recipients while this is null.
     */
    private ModCommand mod;
    // Values
    @Getter
    private final List<BukkitTask> tasks;
    /**
     * Holds every member, whether playing, spectating or staff, so getSize and the capacity check
     * in joinGame count all of them.
     */
    private final HashMap<UUID, G> players;
    @Getter
    private JsonObject jsonData = new JsonObject();
    @Getter
    @Setter
    private GameHost<?> gameHost;
    @Getter
    private GameState state;

    protected SimpleGame(Plugin plugin, String name, S settings) {
        // Builds a non-hosted game with a fresh id from GameManager.
        this(plugin, name, settings, false, GameManager.createGameUniqueId());
    }

    protected SimpleGame(Plugin plugin, String name, S settings, boolean hosted, String id) {
        this.plugin = plugin;

        this.name = name;
        this.id = id;

        this.settings = settings;

        this.vanish = new VanishCommand();
        this.mod = new ModCommand();

        this.players = new HashMap<>();
        // Every game starts in WAIT, which joinGame treats as the phase where every join counts
        // toward the player limit.
        this.state = GameState.WAIT;

        this.tasks = new ArrayList<>();
    }
    // =================================================================================================================
    // =====================================================[PLAYER]====================================================
    // =================================================================================================================

    public Optional<G> getPlayer(UUID uuid) {
        return Optional.ofNullable(players.get(uuid));
    }

    public Optional<GamePlayer> getGamePlayer(UUID uuid) {
        return Optional.ofNullable(players.get(uuid));
    }

    public Optional<G> getPlayer(Player player) {
        return Optional.ofNullable(players.get(player.getUniqueId()));
    }

    /**
     * Unlike getPlayer, this returns null for a UUID that is not in the game.
     */
    public GamePlayer getSpecialPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /**
     * The event carries the state before the change and the new one.
     */
    public void setState(GameState state) {
        // The field is updated before the event fires, so listeners calling getState already see
        // the new value.
        GameState oldState = this.state;
        this.state = state;
        Bukkit.getPluginManager().callEvent(new GameStateUpdatedEvent(this, oldState, state));
    }

    public void unload() {
        // Cancels every task registered in tasks, then empties the list so a second unload has
        // nothing left to cancel.
        for (BukkitTask task : this.tasks) {
            task.cancel();
        }
        this.tasks.clear();
    }

    public void ifContainsPlayer(UUID uuid, Consumer<Player> consumer) {
        // Bukkit.getPlayer gives null for an offline UUID, and the overload below then throws, so
        // this variant needs the player to be online.
        this.ifContainsPlayer(Bukkit.getPlayer(uuid), consumer);
    }

    public void ifContainsPlayer(Player player, Consumer<Player> consumer) {
        if (player == null) throw new NullPointerException();
        if (this.containsPlayer(player))
            consumer.accept(player);
    }

    public void ifContainsPlayer(Player player, Runnable runnable) {
        if (player == null) throw new NullPointerException();
        if (this.containsPlayer(player))
            runnable.run();
    }

    public boolean containsPlayer(UUID uuid) {
        return this.players.containsKey(uuid);
    }

    public boolean containsPlayer(Player player) {
        return this.players.containsKey(player.getUniqueId());
    }

    /**
     * Builds a fresh list on each call, so the count methods below scan the whole map every time.
     */
    public List<G> getAlivePlayers() {
        List<G> alive = new ArrayList<>();
        for (G player : this.players.values())
            if (player.isPlaying()) alive.add(player);
        return alive;
    }

    public List<G> getSpectators() {
        List<G> spectators = new ArrayList<>();
        for (G player : this.players.values())
            if (player.isSpectator()) spectators.add(player);
        return spectators;
    }

    public List<G> getStaffs() {
        List<G> staffs = new ArrayList<>();
        for (G player : this.players.values())
            if (player.isStaffMod()) staffs.add(player);
        return staffs;
    }

    public int getAlivePlayersCount() {
        return this.getAlivePlayers().size();
    }

    public int getSpectatorsCount() {
        return this.getSpectators().size();
    }

    public G getRandomPlayer() {
        // Returns null for an empty game instead of throwing from nextInt(0).
        if (this.players.isEmpty()) return null;
        List<G> candidates = new ArrayList<>(this.players.values());
        return candidates.get(ThreadLocalRandom.current().nextInt(candidates.size()));
    }

    public void deleteJsonData() {
        this.jsonData = new JsonObject();
    }

    /**
     * When amount is at least the member count, every member is returned in map order, for example
     * 3 members with amount 5 gives all 3. Otherwise indices are drawn repeatedly and duplicates
     * rejected until amount distinct members are chosen. A zero or negative amount yields an empty
     * list.
     */
    public List<G> getRandomPlayers(int amount) {
        if (this.players.size() <= amount) return new ArrayList<>(this.players.values());
        List<G> candidates = new ArrayList<>(this.players.values());
        List<G> drawn = new ArrayList<>();
        while (drawn.size() < amount) {
            G player = candidates.get(ThreadLocalRandom.current().nextInt(candidates.size()));
            if (!drawn.contains(player)) drawn.add(player);
        }
        return drawn;
    }

    public boolean isGameHost() {
        return Optional.ofNullable(this.gameHost).isPresent();
    }

    public void ifHostedGame(Runnable runnable) {
        Optional.ofNullable(this.gameHost).ifPresent(host -> runnable.run());
    }

    public void checkGameState(GameState state, Runnable runnable) {
        // Compares with equals on the current state, which is never null because the constructor
        // sets WAIT.
        if (this.state.equals(state)) runnable.run();
    }

    /**
     * Factory each subclass implements to build its own member record for joinGame.
     */
    public abstract G defaultGamePlayer(PlayerProfile profile, GamePlayerState state);

    public void joinGame(Player player) {
        this.joinGame(PlayerManager.get(player), GamePlayerState.PLAY);
    }

    public void joinGame(PlayerProfile profile) {
        this.joinGame(profile, GamePlayerState.PLAY);
    }

    public void joinGame(Player player, GamePlayerState state) {
        this.joinGame(PlayerManager.get(player), state);
    }

    public void joinGame(PlayerProfile profile, GamePlayerState state) {
        Player player = profile.getPlayer();
        // A missing or offline player is only logged. No record is created and no event fires.
        if (player == null || !player.isOnline()) {
            System.out.println("Impossible de rejoindre : joueur déconnecté ou non initialisé (" + profile.getName() + ")");
            return;
        }

        // A second join by the same UUID is ignored silently and keeps the existing record and
        // role.
        if (players.containsKey(player.getUniqueId())) {
            return;
        }

        // Non-player joins into a started game bypass the size limit
        boolean isJoiningAsPlayer =
                !(state != GamePlayerState.PLAY && this.state != GameState.WAIT);

        // The limit is compared with the full map size, spectators and staff included, while
        // canJoin and isFull count only alive players.
        if (isJoiningAsPlayer && players.size() >= this.settings.getGameSize().getMaxPlayer()) {
            player.sendMessage("§cLa partie est complète !");
            return;
        }

        // Host restrictions are skipped for STAFF joins and for players in admin mode.
        if (isGameHost()
                && state != GamePlayerState.STAFF
                && !(GameManager.isInAdminMode(player))) {
            // A private host admits only the host's own UUID.
            if (this.gameHost.getHostState().equals(GameHostState.PRIVATE)
                    && !this.gameHost.getHostUuid().equals(player.getUniqueId())) {
                player.sendMessage("§cL'host est pour l'instant fermé au publique !");
                return;
            }

            // Names are lower-cased before lookup, so the ban list has to hold lower-case names to
            // match.
            if (this.gameHost.getBannedPlayers().contains(player.getName().toLowerCase())) {
                player.sendMessage("§cVous avez été banni de l'host !");
                return;
            }
        }

        // The record is stored and the profile linked before onJoin, so the hook already finds the
        // player through getPlayer and containsPlayer.
        G playerGame = defaultGamePlayer(profile, state);
        players.put(player.getUniqueId(), playerGame);
        profile.setGame(this);

        onJoin(playerGame);

        System.out.println(player.getName()
                + (playerGame.isSpectator() ? " spectate " : " join ")
                + this.getFullName() + " game");

        Bukkit.getPluginManager().callEvent(
                new PlayerJoinGameEvent(profile, playerGame, this)
        );

        // Runs last, after the join event, on every successful join.
        GameUtils.startGame(player);
    }

    public void onItemHeld(PlayerItemHeldEvent event) {

    }

    public void onDamage(EntityDamageByEntityEvent event, Player attacker, Player victim) {

    }

    public void onDamageVoid(EntityDamageEvent event, Player player) {

    }

    public void onBreak(BlockBreakEvent event) {

    }

    public void onProjectileHit(ProjectileHitEvent event) {

    }

    public void onArrowHit(EntityDamageByEntityEvent event) {

    }

    public void onMove(PlayerMoveEvent event) {

    }

    public void onDeath(PlayerDeathEvent event) {

    }

    public void onRespawn(PlayerRespawnEvent event) {
    }

    public void onPlace(BlockPlaceEvent event) {

    }

    public void onInteract(PlayerInteractEvent event) {

    }

    public void onClick(PlayerInteractEvent event) {

    }

    public void onInventoryClick(InventoryClickEvent event) {

    }

    public void onDrop(PlayerDropItemEvent event) {

    }

    public void onEntityInteract(PlayerInteractEntityEvent event) {

    }

    public void onLeave(PlayerQuitEvent event) {
    }

    public void onJoin(G player) {

    }

    public void onLeave(G player) {

    }

    public void onSendMessage(PlayerProfileChatEvent event) {

    }

    public void onPickup(PlayerPickupItemEvent event) {

    }

    public void onCraft(PrepareItemCraftEvent event) {
        // Clearing the result stops crafting in every game unless a subclass overrides this.
        event.getInventory().setResult(null);
    }

    public void onFood(FoodLevelChangeEvent event) {
        // Cancelling the change and setting the level to 19 keeps hunger out of play by default.
        event.setCancelled(true);
        event.setFoodLevel(19);
    }

    public void onRegen(EntityRegainHealthEvent event) {

    }

    public void leaveGame(Player player) {
        this.leaveGame(player.getUniqueId());
    }

    public void leaveGame(UUID uuid) {
        // An unknown UUID does nothing.
        this.getPlayer(uuid).ifPresent(this::leaveGame);
    }

    public void leaveGame(G gamePlayer) {
        PlayerProfile profile = gamePlayer.getPlayerProfile();
        Player player = gamePlayer.getPlayer();
        // onLeave runs while the entry is still there, as onJoin runs once it is stored. The entry
        // is gone before the event, so listeners no longer count the player.
        this.onLeave(gamePlayer);
        this.players.remove(gamePlayer.getUuid());
        profile.setGame(null);
        System.out.println(player.getName() + " leave " + this.getFullName() + " game");

        Bukkit.getPluginManager().callEvent(new PlayerLeaveGameEvent(profile, this));
    }

    /**
     * Releases members one per scheduled task, two ticks apart, then finishes with a final task
     * one tick after the last delay. With 3 members the release tasks run at ticks 0, 2 and 4,
     * delay ends at 6, and cleanup runs at 7. This path fires PlayerLeaveGameEvent but never calls
     * the onLeave hook.
     */
    public void endGame() {
        StringJoiner released = new StringJoiner(", ");
        int delay = 0;
        // This loop only schedules work, and removals happen later inside the tasks, so the map is
        // not changed while it is being iterated here.
        for (GamePlayer gamePlayer : this.players.values()) {
            Player player = gamePlayer.getPlayer();
            // Release tasks go into tasks, but the cleanup task below does not, so the unload() it
            // calls cannot cancel the cleanup task itself.
            this.tasks.add(new BukkitRunnable() {
                @Override
                public void run() {
                    // Skips a member who already left through leaveGame or went offline before
                    // this tick.
                    if (!players.containsKey(player.getUniqueId())) return;
                    if (!player.isOnline()) return;
                    PlayerProfile profile = gamePlayer.getPlayerProfile();
                    released.add(player.getName());
                    profile.setGame(null);
                    Bukkit.getPluginManager().callEvent(new PlayerLeaveGameEvent(profile, SimpleGame.this));
                    players.remove(player.getUniqueId());
                }
            }.runTaskLater(this.plugin, delay));
            delay += 2;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                // Iterates over a copy because members are removed inside the loop. It catches
                // anyone still present, such as players who joined after endGame was called.
                for (GamePlayer gamePlayer : new ArrayList<>(players.values())) {
                    Player player = gamePlayer.getPlayer();
                    // Offline members get no event here and are dropped later by players.clear().
                    if (!player.isOnline()) continue;
                    PlayerProfile profile = gamePlayer.getPlayerProfile();
                    released.add(player.getName());
                    profile.setGame(null);
                    Bukkit.getPluginManager().callEvent(new PlayerLeaveGameEvent(profile, SimpleGame.this));
                    players.remove(player.getUniqueId());
                }


                // Tasks are cancelled and the game is deregistered before its world is unloaded.
                unload();
                GameManager.removeGame(SimpleGame.this);
                unloadGame();

                players.clear();
                System.out.println("END OF GAME " + getFullName() + " [" + released + "]");
            }
        }.runTaskLater(this.plugin, delay + 1);
    }


    public void unloadGame() {
        // Unloads the world held in the settings through GameWorld.
        GameWorld.unload(getSettings().getWorld(), false);
    }

    /**
     * Sends to every member, then to staff in the game world. The String varargs overload calls
     * this once per message.
     */
    private void broadcast(String message) {
        for (G player : this.players.values()) {
            player.getPlayer().sendMessage(message);
        }

        this.broadcastToStaff().forEach(player -> player.sendMessage(message));
    }

    private Collection<Player> broadcastToStaff() {
        // Collects online players holding the "staff" permission who stand in the game's world.
        // The list is empty when the world is null.
        Collection<Player> list = new ArrayList<>();

        if (this.mod == null) return list;

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.hasPermission("staff")) continue;
            if (this.getSettings().getWorld() == null || this.getSettings().getWorld() != player.getWorld())
                continue;
            list.add(player);
        }

        return list;
    }

    public void broadcast(TextComponent message) {
        for (G player : this.players.values()) {
            player.getPlayer().sendMessage(message);
        }
        this.broadcastToStaff().forEach(player -> player.sendMessage(message));
    }

    public void broadcast(BaseComponent message) {
        for (G player : this.players.values()) {
            player.getPlayer().sendMessage(message);
        }
        this.broadcastToStaff().forEach(player -> player.sendMessage(message));
    }

    public void broadcast(String... messages) {
        for (String message : messages) {
            this.broadcast(message);
        }
    }

    public void broadcast(BaseComponent... messages) {
        for (G player : this.players.values()) {
            player.getPlayer().sendMessage(messages);
        }
        this.broadcastToStaff().forEach(player -> player.sendMessage(messages));
    }

    /**
     * First hides this player from every other online player and every other player from them. It
     * then restores two-way visibility between this player and each game member, and finally shows
     * this player to staff in the game world unless they are vanished.
     */
    public void showPlayersGame(Player player) {
        for (Player other : Bukkit.getServer().getOnlinePlayers()) {
            if (other == player) continue;
            // The canSee checks avoid repeated hide and show calls for pairs already in the wanted
            // state.
            if (other.canSee(player)) {
                other.hidePlayer(player);
            }
            if (player.canSee(other)) {
                player.hidePlayer(other);
            }
        }

        for (GamePlayer gamePlayer : this.players.values()) {
            Player playerLooped = gamePlayer.getPlayer();
            if (playerLooped == player) continue;
            if (!playerLooped.canSee(player)) playerLooped.showPlayer(player);
            if (!player.canSee(playerLooped)) player.showPlayer(playerLooped);
        }

        for (Player modPlayer : Bukkit.getOnlinePlayers()) {
            if (!modPlayer.hasPermission("staff")) continue;
            if (this.getSettings().getWorld() == null || this.getSettings().getWorld() != modPlayer.getWorld())
                continue;
            if (modPlayer.canSee(player)) continue;
            if (vanish.isVanished(player)) continue;
            modPlayer.showPlayer(player);
        }
    }

    /**
     * Like showPlayersGame, but only this player regains sight of members. Members and staff keep
     * this player hidden.
     */
    public void showPlayersGameOnlyForPlayer(Player player) {
        for (Player other : Bukkit.getServer().getOnlinePlayers()) {
            if (other == player) continue;
            if (other.canSee(player)) {
                other.hidePlayer(player);
            }
            if (player.canSee(other)) {
                player.hidePlayer(other);
            }
        }

        for (GamePlayer gamePlayer : this.getPlayers().values()) {
            Player playerLooped = gamePlayer.getPlayer();
            if (playerLooped == player) continue;
            if (player.canSee(playerLooped)) continue;
            player.showPlayer(playerLooped);
        }
    }

    public String getFullName() {
        // For example, name "Name" with a host, size name "Size" and id "X" gives
        // "NameHost-Size-X".
        return this.name + (Optional.ofNullable(gameHost).isPresent() ? "Host" : "") + "-" + this.getSettings().getGameSize().getName() + "-" + this.id;
    }


    public boolean canStart() {
        // Only alive players count toward the minimum, so spectators and staff never help a game
        // start.
        return this.getAlivePlayersCount() >= this.getSettings().getGameSize().getMinPlayer();
    }

    public boolean isFull() {
        // Uses exact equality with the maximum, so it is true only when the alive count equals the
        // limit.
        return this.getAlivePlayersCount() == this.getSettings().getGameSize().getMaxPlayer();
    }

    public boolean canJoin() {
        return this.getAlivePlayersCount() < this.getSettings().getGameSize().getMaxPlayer();
    }

    /**
     * Counts every entry in the map, staff and spectators included.
     */
    public int getSize() {
        return this.players.size();
    }

    public void sendDebugInfoMessage(CommandSender player) {
        StringJoiner alive = new StringJoiner(", ");
        for (G gamePlayer : this.getAlivePlayers()) {
            alive.add(gamePlayer.getPlayer().getName());
        }

        StringJoiner spectators = new StringJoiner(", ");
        for (G gamePlayer : this.getSpectators()) {
            spectators.add(gamePlayer.getPlayer().getName());
        }

        player.sendMessage("§7§m-----------------------------");
        player.sendMessage("Game: " + this.getFullName());
        player.sendMessage("Size: type=" + this.getSettings().getGameSize().getName()
                + ", min=" + this.getSettings().getGameSize().getMinPlayer()
                + ", max=" + this.getSettings().getGameSize().getMaxPlayer()
                + ", tn=" + this.getSettings().getGameSize().getTeamNeeded()
                + ", tm=" + this.getSettings().getGameSize().getTeamMaxPlayer());
        player.sendMessage("State: " + this.getState());

        if (this.getSettings().getWorld() != null)
            player.sendMessage("WorldName: " + this.getSettings().getWorld().getName());

        if (this.getSettings().getWorldTemplate() != null)
            player.sendMessage("WorldTemplate: " + this.getSettings().getWorldTemplate());

        Optional.ofNullable(this.gameHost).ifPresent(host -> {
            host.sendDebugMessage(player);
        });

        // Staff entries are subtracted from the total. For example, 10 entries with 2 staff, 6
        // alive and 2 spectators print "Players: 8 (6|2)".
        player.sendMessage("Players: " + (this.getSize() - this.getStaffs().size()) + " (" + this.getAlivePlayersCount() + "|" + this.getSpectatorsCount() + ")");
        player.sendMessage("Alive players: " + alive);
        player.sendMessage("Spectator players: " + spectators);

        // The staff list is shown only to senders who hold the "staff" permission.
        if (player.hasPermission("staff")) {
            StringJoiner staffs = new StringJoiner(", ");
            for (G gamePlayer : this.getStaffs()) {
                staffs.add(gamePlayer.getPlayer().getName());
            }
            player.sendMessage("Staff players: " + staffs);
        }


        player.sendMessage("§7§m-----------------------------");
    }
}
