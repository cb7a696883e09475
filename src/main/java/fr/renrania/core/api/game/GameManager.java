/*
 * Keeps a static registry of running games, grouped by game name, and routes players into and out
 * of them. Lookups scan the lists to find a game by player, id, world or host. The join methods
 * first take the player out of any game they are in, so a player normally sits in one game at a
 * time. Adding or removing a game fires GameCreatedEvent or GameDeletedEvent through the Bukkit
 * plugin manager. Party joins read the shared GamePartyManager and move the party's free online
 * members into one game when the size check allows it.
 */
package fr.renrania.core.api.game;

import com.google.common.collect.Lists;

import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.event.game.GameCreatedEvent;
import fr.renrania.core.api.event.game.GameDeletedEvent;
import fr.renrania.core.api.game.enums.GameHostState;
import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.game.enums.GameState;
import fr.renrania.core.api.game.party.GamePartyManager;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.utils.math.RandomStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GameManager {

    /**
     * Maps a game name to the games of that name. A list is created on the first add and stays
     * under its key even after removeGame empties it.
     */
    @Getter
    private static final ConcurrentMap<String, List<SimpleGame<?,?>>> games = new ConcurrentHashMap<>();

    @Getter
    private static final FileConfiguration spawnConfig = new YamlConfiguration();
    private static final GamePartyManager partyManager = new GamePartyManager();

    /**
     * Holds the UUIDs of players in admin mode. isInAdminMode reads it, and callers add or remove
     * entries directly.
     */
    public final static HashSet<UUID> playersInAdminMode = new HashSet<>();

    /**
     * Built by the first createGameUniqueId call that needs a prefix, then reused for every later
     * id.
     */
    @Getter
    private static String randomStringIdPrefix = null;
    /**
     * Counts ids handed out, not games added. It only grows.
     */
    @Getter
    private static long numberOfGameCreated = 0;

    public static boolean isInAdminMode(Player player) {
        return playersInAdminMode.contains(player.getUniqueId());
    }

    /**
     * An id is a running count, with an optional prefix. With an identifier length of 0, the third
     * call returns "3". With a nonzero length it returns the prefix, a dash and 3. The counter is
     * raised before use, so the first id is 1.
     */
    public static String createGameUniqueId() {
        numberOfGameCreated++;
        if(ConfigManager.getGameConfig().getGameIdentifierLength() == 0)
            return String.valueOf(numberOfGameCreated);
        else {
            // The prefix is built only once, so a later change to the configured length leaves it
            // as it is.
            if(randomStringIdPrefix == null) {
                randomStringIdPrefix = RandomStringUtils.generate(ConfigManager.getGameConfig().getGameIdentifierLength()) + "-";
            }
            return randomStringIdPrefix + numberOfGameCreated;
        }
    }

    /**
     * Runs leaveGame on the game holding the player in each name's list. A player found under two
     * names leaves both games.
     */
    public static void leave(Player p) {
        GameManager.getGame(p, game -> game.leaveGame(p.getUniqueId()));
    }

    public static void leave(UUID uuid) {
        GameManager.getGame(uuid, game -> game.leaveGame(uuid));
    }

    /**
     * Adds the game under the name even if it is already listed there, so adding it twice lists it
     * twice. GameCreatedEvent listeners run after the game can already be found.
     */
    public static void addGame(String gameName, SimpleGame<?,?> game) {
        GameManager.games.computeIfAbsent(gameName, k -> Lists.newArrayList()).add(game);
        System.out.println("ADD GAME " + game.getFullName());
        Bukkit.getPluginManager().callEvent(new GameCreatedEvent(game));
    }

    /**
     * Works like the other overload. A Game fits in the same list, so it is a kind of SimpleGame.
     */
    public static void addGame(String gameName, Game<?,?,?> game) {
        GameManager.games.computeIfAbsent(gameName, k -> Lists.newArrayList()).add(game);
        System.out.println("ADD GAME " + game.getFullName());
        Bukkit.getPluginManager().callEvent(new GameCreatedEvent(game));
    }

    /**
     * Removes the game from every name's list, whichever name it was added under, then fires
     * GameDeletedEvent. Emptied lists stay in the map.
     */
    public static void removeGame(SimpleGame<?,?> game) {
        GameManager.games.values().forEach(g -> g.remove(game));
        System.out.println("REMOVE GAME " + game.getFullName());
        Bukkit.getPluginManager().callEvent(new GameDeletedEvent(game));
    }

    public static void removeGame(Game<?,?,?> game) {
        GameManager.games.values().forEach(g -> g.remove(game));
        System.out.println("REMOVE GAME " + game.getFullName());
        Bukkit.getPluginManager().callEvent(new GameDeletedEvent(game));
    }

    public static void onLeave(Player p) {
        GameManager.leave(p);
    }

    /**
     * Returns the first game whose players include the uuid, in the map's iteration order. If
     * several games hold the player, which one comes first is not fixed.
     */
    public static Optional<SimpleGame<?,?>> getGame(UUID uuid) {
        for(String gameName : GameManager.games.keySet()) {
            for(SimpleGame<?, ?> game : GameManager.games.get(gameName)){
                if(game.containsPlayer(uuid))
                    return Optional.of(game);
            }
        }
        return Optional.empty();
    }

    public static Optional<SimpleGame<?,?>> getGame(Player p) {
        return GameManager.getGame(p.getUniqueId());
    }

    /**
     * Matches the game's own id across all names.
     */
    public static Optional<SimpleGame<?,?>> getGame(String id) {
        for (List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                if(game.getId().equals(id))
                    return Optional.of(game);
            }
        }
        return Optional.empty();
    }

    /**
     * Unlike the Optional lookups, the consumer can run once for each game name that holds the
     * player.
     */
    public static void getGame(Player p, Consumer<SimpleGame<?,?>> consumer) {
        for(String gameName : GameManager.games.keySet())
            GameManager.getGame(gameName, p).ifPresent(consumer);
    }
    public static void getGame(UUID uuid, Consumer<SimpleGame<?,?>> consumer) {
        for(String gameName : GameManager.games.keySet())
            GameManager.getGame(gameName, uuid).ifPresent(consumer);
    }

    /**
     * Searches only the games under this name. An unknown name gives the empty default list, so
     * the result is Optional.empty.
     */
    public static Optional<SimpleGame<?,?>> getGame(String gameName, Player p) {
        for(SimpleGame<?, ?> game : GameManager.getGames(gameName)) {
            if(game.containsPlayer(p.getUniqueId()))
                return Optional.of(game);
        }

        return Optional.empty();
    }
    public static Optional<SimpleGame<?,?>> getGame(String gameName, UUID uuid) {
        for(SimpleGame<?, ?> game : GameManager.getGames(gameName)) {
            if(game.containsPlayer(uuid))
                return Optional.of(game);
        }

        return Optional.empty();
    }

    public static void joinGame(SimpleGame<?,?> game, PlayerProfile playerProfile) {
        joinGame(game, playerProfile, GamePlayerState.PLAY);
    }

    /**
     * Taking the player out of any current game first keeps them from being counted in two games.
     */
    public static void joinGame(SimpleGame<?,?> game, PlayerProfile playerProfile, GamePlayerState gamePlayerState) {
        GameManager.leave(playerProfile.getPlayer());
        game.joinGame(playerProfile, gamePlayerState);
    }

    public static void joinGame(String id, PlayerProfile playerProfile) {
        joinGame(id, playerProfile, GamePlayerState.PLAY);
    }

    /**
     * Leaves any current game before looking up the id. If no game has that id, the player ends up
     * in no game. The target also gets a leaveGame call before joinGame.
     */
    public static void joinGame(String id, PlayerProfile playerProfile, GamePlayerState gamePlayerState) {
        leave(playerProfile.getPlayer());
        getGame(id).ifPresent(game -> {
            game.leaveGame(playerProfile.getPlayer().getUniqueId());
            game.joinGame(playerProfile, gamePlayerState);
        });
    }

    /**
     * Checks only host games, so getGameHost() is read just on games where isGameHost() is true.
     */
    public static Optional<SimpleGame<?,?>> getGameHost(Player p) {
        for(SimpleGame<?, ?> game : getGamesHost()) {
            if(game.getGameHost().getHostUuid().equals(p.getUniqueId()))
                return Optional.of(game);
        }
        return Optional.empty();
    }

    /**
     * Returns the first game of this name whose settings world equals the given world.
     */
    public static Optional<SimpleGame<?,?>> getGame(String gameName, World world) {
        for(SimpleGame<?, ?> game : GameManager.getGames(gameName)) {
            if(world.equals(game.getSettings().getWorld()))
                return Optional.of(game);
        }
        return Optional.empty();
    }

    /**
     * A null world matches nothing and returns empty. Games whose settings hold no world never
     * match.
     */
    public static Optional<SimpleGame<?,?>> getGame(World world) {
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for(SimpleGame<?, ?> game : gameList) {
                World gameWorld = game.getSettings().getWorld();
                if(world != null && world.equals(gameWorld))
                    return Optional.of(game);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the stored list itself, not a copy. For an unknown name it returns an empty list,
     * which cannot be added to.
     */
    public static List<SimpleGame<?,?>> getGames(String gameName) {
        return GameManager.games.getOrDefault(gameName, Collections.emptyList());
    }

    public static List<SimpleGame<?,?>> getGamesHost() {
        List<SimpleGame<?,?>> list = new ArrayList<>();
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                if(game.isGameHost())
                    list.add(game);
            }
        }
        return list;
    }

    /**
     * Checks isGameHost first, so the host state is read only on host games.
     */
    public static List<SimpleGame<?,?>> getGamesHost(GameHostState gameHostState) {
        List<SimpleGame<?,?>> list = new ArrayList<>();
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                if(game.isGameHost() && game.getGameHost().getHostState().equals(gameHostState))
                    list.add(game);
            }
        }
        return list;
    }

    /**
     * Sums getSize over the games under the name. Three games of sizes 4, 2 and 0 give 6.
     */
    public static int getPlayersCount(String gameName) {
        int sum = 0;
        for(SimpleGame<?,?> game : GameManager.getGames(gameName)) {
            sum += game.getSize();
        }
        return sum;
    }

    public static int getPlayersCount() {
        int sum = 0;
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                sum += game.getSize();
            }
        }
        return sum;
    }

    /**
     * Counts only the games whose state equals the one given.
     */
    public static int getPlayersCount(GameState gameState) {
        int sum = 0;
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                if(game.getState().equals(gameState))
                    sum += game.getSize();
            }
        }
        return sum;
    }

    /**
     * Counts games, not players, under each name. A name passed twice is counted twice.
     */
    public static int getSize(String... gamesName) {
        int sum = 0;
        for(String string : gamesName) {
            sum += GameManager.getGames(string).size();
        }
        return sum;
    }

    public static int getSize(String gameName) {
        return GameManager.getGames(gameName).size();
    }

    /**
     * Counts the names in the map, not the games. Two names holding five games give 2, and a name
     * whose list was emptied still counts.
     */
    public static int getSize() {
        return GameManager.games.values().size();
    }

    /**
     * Ends each game that has no alive players. Games are gathered first and ended afterwards, so
     * endGame runs outside the walk over the lists.
     */
    public static void clearEmptyGames() {
        List<SimpleGame<?,?>> list = new ArrayList<>();
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                if (game.getAlivePlayers().isEmpty())
                    list.add(game);
            }
        }
        for(SimpleGame<?,?> game : list)
            game.endGame();
    }

    /**
     * Calls endGame on every registered game while walking the lists.
     */
    public static void endAllGames() {
        for(List<SimpleGame<?, ?>> gameList : GameManager.games.values()) {
            for (SimpleGame<?, ?> game : gameList) {
                game.endGame();
            }
        }
    }

    /**
     * Acts only when the leader is in a game and is the party leader. If the party size plus the
     * game size exceeds the maximum, nothing happens and no message is sent. For example, a party
     * of 4 and a game of 7 with a maximum of 10 gives 11 and stops.
     */
    public static void joinGameWithParty(Player leader) {
        GameManager.getGame(leader).ifPresent(game -> GameManager.partyManager.getParty(leader)
                .filter(gameParty -> partyManager.isPartyLeader(leader)).ifPresent(gameParty -> {
                    if ((gameParty.getSize() + game.getSize()) > game.getSettings().getGameSize().getMaxPlayer())
                        return;
                    // Offline members and members already in a game, the leader included, are skipped.
                    gameParty.getMembers().stream()
                            .map(Bukkit::getPlayer)
                            .filter(Objects::nonNull)
                            .filter(p -> !GameManager.getGame(p).isPresent())
                            .forEach(p -> GameManager.joinGame(game, PlayerManager.get(p)));
                    // Sent after the loop, however many members actually moved.
                    leader.sendMessage("§e[Party] §aVous avez warp tous vos membres hors jeux avec succès !");
                }));
    }

    /**
     * Same as the other overload, but the target game is given. The leader need not be in it, and
     * a leader already in some game is skipped like any other busy member.
     */
    public static void joinGameWithParty(Player leader, SimpleGame<?,?> game) {
        GameManager.partyManager.getParty(leader)
                .filter(gameParty -> partyManager.isPartyLeader(leader)).ifPresent(gameParty -> {
                    if ((gameParty.getSize() + game.getSize()) > game.getSettings().getGameSize().getMaxPlayer())
                        return;
                    gameParty.getMembers().stream()
                            .map(Bukkit::getPlayer)
                            .filter(Objects::nonNull)
                            .filter(p -> !GameManager.getGame(p).isPresent())
                            .forEach(p -> GameManager.joinGame(game, PlayerManager.get(p)));
                    leader.sendMessage("§e[Party] §aVous avez warp tous vos membres hors jeux avec succès !");
                });
    }

    /**
     * The single shared party manager, also used by both party join methods.
     */
    public static GamePartyManager getPartyManager() {
        return partyManager;
    }


}
