/*
 * Wraps an online Bukkit player with its PacketEvents User, scoreboard team, board and current
 * game, and forwards common calls to the player. Packet methods go through one shared
 * ProtocolManager on the user's channel and do nothing while no user is set. getState works out
 * the profile state from the game the player is in and their entry in it. loadFromMySql fills
 * coins and prefix from the players table and creates a row on first load.
 */
package fr.renrania.core.api.player.profile;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.manager.protocol.ProtocolManager;
import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.chat.ChatTypes;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerActionBar;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerListHeaderAndFooter;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.database.DatabaseManager;
import fr.renrania.core.api.database.Databases;
import fr.renrania.core.api.game.Game;
import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.game.GamePlayer;
import fr.renrania.core.api.game.SimpleGame;
import fr.renrania.core.api.game.enums.GameState;
import fr.renrania.core.api.player.PlayerData;
import fr.renrania.core.api.utils.MultiThread;
import fr.renrania.core.api.visual.board.FastBoard;
import fr.renrania.core.api.visual.message.MessageBuilder;
import fr.renrania.core.api.visual.title.TitleBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Team;

public class PlayerProfile extends PlayerData {

    @Getter @Setter
    private Player player;
    @Getter @Setter
    private String stringUUID;
    @Getter @Setter
    private String scoreboardTeamName = null;
    @Getter @Setter
    private Team scoreboardTeam = null;
    @Getter @Setter
    private User user = null;
    /**
     * Fetched once when the class loads, so PacketEvents must be initialised before PlayerProfile
     * is first used.
     */
    private static final ProtocolManager protocolManager = PacketEvents.getAPI().getProtocolManager();
    @Getter @Setter
    private FastBoard board = null;
    /**
     * Has only a setter and is read through getGame or getSimpleGame; null means the player is in
     * no game.
     */
    @Setter
    private SimpleGame<?, ?> game = null;

    public PlayerProfile(Player player) {
        this.player = player;
        // Keeps whatever PacketEvents returns for this player at creation; a null user turns off
        // every packet method below.
        this.user = PacketEvents.getAPI().getPlayerManager().getUser(player);
        this.stringUUID = player.getUniqueId().toString();
    }

    @Override
    public String getName() {
        // Returns the display name, which may differ from the account name.
        return player.getDisplayName();
    }

    @Override
    public UUID getUUID() {
        return player.getUniqueId();
    }

    public int getPing() {
        return player.spigot().getPing();
    }
    public World getWorld() {
        return player.getWorld();
    }

    public Location getLocation() {
        return player.getLocation();
    }
    public GameMode getGameMode() {
        return player.getGameMode();
    }

    public PlayerInventory getInventory() {
        return player.getInventory();
    }
    public boolean hasPermission(String permission) {
        return player.hasPermission(permission);
    }
    public void sound(Sound sound, float volume, float pitch) {
        player.playSound(player.getLocation(), sound, volume, pitch);
    }
    public void sendMessage(String message) {
        player.sendMessage(message);
    }
    public void sendMessage(BaseComponent baseComponent) {
        player.sendMessage(baseComponent);
    }
    public void sendMessage(BaseComponent... baseComponents) {
        player.sendMessage(baseComponents);
    }
    public void sendMessage(String... message) {
        player.sendMessage(message);
    }
    public void addCoins(int amount) {
        // A negative amount subtracts: with 10 coins, addCoins(-3) leaves 7.
        setCoins(getCoins() + amount);
    }

    public Game<?, ?, ?> getGame() {
        // Casts the stored SimpleGame, so it throws ClassCastException when the game is not a
        // Game, and returns null outside a game.
        return (Game<?, ?, ?>) game;
    }
    public SimpleGame<?, ?> getSimpleGame() {
        return game;
    }

    public void isInGame(Consumer<SimpleGame<?, ?>> gameConsumer) {
        // Runs the consumer only when the player is in a game.
        Optional.ofNullable(game).ifPresent(gameConsumer);
    }

    public void isInGameOrElse(Consumer<SimpleGame<?, ?>> gameConsumer, Runnable runnable) {
        Optional.ofNullable(game).ifPresentOrElse(gameConsumer, runnable);
    }

    public void haveGameHost(Consumer<SimpleGame<?, ?>> gameConsumer) {
        // Uses the game this player hosts, as found by GameManager, rather than the game they are
        // in.
        GameManager.getGameHost(player).ifPresent(gameConsumer);
    }

    public void haveGameHostOrElse(Consumer<SimpleGame<?, ?>> gameConsumer, Runnable runnable) {
        GameManager.getGameHost(player).ifPresentOrElse(gameConsumer, runnable);
    }

    public boolean isInGame() { return game != null; }

    /**
     * Inside a game, a spectator entry gives SPECTATING, a game in WAIT gives QUEUEING, and
     * anything else gives FIGHTING. For example, a non-spectator in a WAIT game gets QUEUEING.
     * Outside a game, the result is STAFF_MODE when isMod is true, else NOTHING.
     */
    public ProfileState getState() {
        if (getSimpleGame() != null) {
            Optional<GamePlayer> optionalGamePlayer = getSimpleGame().getGamePlayer(player.getUniqueId());
            if (optionalGamePlayer.isPresent()) {
                GamePlayer gamePlayer = optionalGamePlayer.get();
                if (gamePlayer.isSpectator()) {
                    return ProfileState.SPECTATING;
                }
                if (getSimpleGame().getState().equals(GameState.WAIT)) return ProfileState.QUEUEING;
                return ProfileState.FIGHTING;
            }
            // A game is set but it holds no entry for this UUID.
            return ProfileState.NOTHING;
        }
        // Game membership is checked first, so a mod who is in a game gets a game state instead of
        // STAFF_MODE.
        if (isMod()) return ProfileState.STAFF_MODE;
        return ProfileState.NOTHING;
    }

    public void sendMessage(MessageBuilder messageBuilder) {
        player.sendMessage(messageBuilder.build());
    }

    public Object getChannel() {
        if (user == null) return null;
        return user.getChannel();
    }

    public void sendActionBar(String message) {
        if (user == null) return;
        // Before 1.20 the action bar is sent as a GAME_INFO chat message; from 1.20 on it is sent
        // as a dedicated action bar packet.
        if (CCoreAPI.getVersion().isOlderThan(ServerVersion.V_1_20))
            this.user.sendMessage(Component.text(message), ChatTypes.GAME_INFO);
        else
            this.user.writePacket(new WrapperPlayServerActionBar(Component.text(message)));
    }

    public void sendTitle(TitleBuilder titleBuilder) {
        if (user == null) return;
        titleBuilder.send(user);
    }

    /**
     * send pushes the packet out right away, while the write variants below leave it on the
     * channel until flushPackets or writePacketsAndFlush flushes it.
     */
    public void sendPacket(@NonNull PacketWrapper<?> wrapper) {
        if (user == null) return;
        protocolManager.sendPacket(user.getChannel(), wrapper);
    }

    public void sendPackets(@NonNull PacketWrapper<?>... wrapper) {
        if (user == null) return;
        // The cast passes the wrappers as the varargs array itself, not as a single element.
        protocolManager.sendPackets(user.getChannel(), (Object[])wrapper);
    }

    public void writePacketsAndFlush(@NonNull PacketWrapper<?>... wrapper) {
        if (user == null) return;
        // Writes every packet first and then flushes once, so they leave together.
        protocolManager.writePackets(user.getChannel(), (Object[])wrapper);
        user.flushPackets();
    }

    public void writePacket(@NonNull PacketWrapper<?> wrapper) {
        if (user == null) return;
        protocolManager.writePacket(user.getChannel(), wrapper);
    }

    public void writePackets(@NonNull PacketWrapper<?>... wrapper) {
        if (user == null) return;
        protocolManager.writePackets(user.getChannel(), (Object[])wrapper);
    }

    public void flushPackets() {
        if (user == null) return;
        user.flushPackets();
    }

    public void sendHeaderAndFooter(String header, String footer) {
        // Goes through sendPacket, so it is skipped without a user.
        sendPacket(new WrapperPlayServerPlayerListHeaderAndFooter(Component.text(header), Component.text(footer)));
    }

    /**
     * Without MySQL, the future completes at once and coins and prefix are left unchanged.
     * Otherwise the query runs on the MultiThread pool, and callers must wait for the future
     * before reading coins or prefix; a failed query completes it exceptionally.
     */
    public CompletableFuture<Void> loadFromMySql() {
        if (!Databases.ifDatabaseMySQL()) {
            Bukkit.getLogger().warning("MySQL database is not configured. Cannot load player profile.");
            return CompletableFuture.completedFuture(null);
        }
        // Runs on the MultiThread pool; the connection and the statement close when the try block
        // ends.
        return CompletableFuture.runAsync(() -> {
            try (Connection connection = DatabaseManager.getInstance().getConnection();
                 PreparedStatement ps = connection.prepareStatement("SELECT * FROM players WHERE uuid_player = ? LIMIT 1")) {
                ps.setString(1, getStringUUID());
                try (ResultSet rs = ps.executeQuery()) {
                    // Uses only the first row; an existing row copies coins and prefix into this
                    // profile.
                    if (rs.next()) {
                        setCoins(rs.getInt("coins"));
                        setPrefix(rs.getString("prefix"));
                    } else {
                        // When no row exists, inserts one with 0 coins and grade 1, then sets the
                        // same defaults locally with an empty prefix.
                        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO players (uuid_player, name, coins, grade) VALUES (?, ?, ?, ?)")) {
                            insert.setString(1, getStringUUID());
                            insert.setString(2, getName());
                            insert.setInt(3, 0);
                            insert.setInt(4, 1);
                            insert.executeUpdate();
                        }
                        setCoins(0);
                        setPrefix("");
                    }
                }
            } catch (SQLException error) {
                error.printStackTrace();
                // A Runnable cannot throw SQLException, so it is wrapped, and runAsync then
                // completes the future exceptionally with it.
                throw new CompletionException(error);
            }
        }, MultiThread.getThreadPool());
    }

}
