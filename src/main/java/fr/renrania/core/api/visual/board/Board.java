/*
 * Keeps one FastBoard per player UUID in a static map and offers static overloads by Player, UUID
 * or PlayerProfile to set the title and lines, read lines, clear boards and delete them. Player
 * and UUID overloads look the board up in the map. PlayerProfile overloads read the reference that
 * createBoard stores on the profile, so both routes reach the same board only if the profile was
 * loaded when the board was made. createBoard must run before any update or read, and the map is
 * an unsynchronized HashMap.
 */
package fr.renrania.core.api.visual.board;

import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.Getter;

import org.bukkit.entity.Player;

public class Board {

    /**
     * The Lombok getter returns the live map itself, so callers can change its entries directly.
     */
    @Getter
    private static final Map<UUID, FastBoard> boards = new HashMap<>();

    /**
     * A second call for the same player replaces the map entry without deleting the earlier board.
     * The player's profile holds the board too, for the PlayerProfile overloads.
     */
    public static FastBoard createBoard(Player p) {
        FastBoard board = new FastBoard(p);
        boards.put(p.getUniqueId(), board);
        PlayerManager.getOptional(p).ifPresent(profile -> profile.setBoard(board));
        return board;
    }

    /**
     * Returns null if createBoard has not run for this player or deleteBoard has removed the
     * board. The update and read overloads below call the result directly, so a board must exist.
     */
    public static FastBoard getBoard(Player p) {
        return boards.get(p.getUniqueId());
    }

    public static FastBoard getBoard(UUID uuid) {
        return boards.get(uuid);
    }

    /**
     * Reads the profile's own reference, which createBoard sets only when a profile is found and
     * deleteBoard resets to null.
     */
    public static FastBoard getBoard(PlayerProfile playerProfile) {
        return playerProfile.getBoard();
    }

    public static void updateBoardTitle(Player p, String title) {
        getBoard(p).updateTitle(title);
    }

    public static void updateBoardTitle(PlayerProfile p, String title) {
        p.getBoard().updateTitle(title);
    }

    public static void updateBoardTitle(UUID uuid, String title) {
        getBoard(uuid).updateTitle(title);
    }

    /**
     * Each profile in the list must hold a board; an empty list does nothing.
     */
    public static void updateBoardTitle(List<PlayerProfile> players, String title) {
        for (PlayerProfile player : players) {
            player.getBoard().updateTitle(title);
        }
    }

    public static void updateBoard(Player p, List<String> lines) {
        getBoard(p).updateLines(lines);
    }

    public static void updateBoard(PlayerProfile p, List<String> lines) {
        p.getBoard().updateLines(lines);
    }

    public static void updateBoard(UUID uuid, List<String> lines) {
        getBoard(uuid).updateLines(lines);
    }

    /**
     * FastBoard receives the arguments as (id, line), the reverse of this method's order.
     */
    public static void updateBoardLine(Player p, String line, Integer id) {
        getBoard(p).updateLine(id, line);
    }

    public static void updateBoardLine(PlayerProfile p, String line, Integer id) {
        p.getBoard().updateLine(id, line);
    }

    public static void updateBoardLine(List<PlayerProfile> players, String line, Integer id) {
        for (PlayerProfile player : players) {
            player.getBoard().updateLine(id, line);
        }
    }

    public static List<String> getLines(Player p) {
        return getBoard(p).getLines();
    }

    public static List<String> getLines(PlayerProfile p) {
        return p.getBoard().getLines();
    }

    public static String getLine(Player p, int line) {
        return getBoard(p).getLine(line);
    }

    public static String getLine(PlayerProfile p, int line) {
        return p.getBoard().getLine(line);
    }

    public static void updateBoardLine(UUID uuid, String line, Integer id) {
        getBoard(uuid).updateLine(id, line);
    }

    /**
     * Clears in three steps: the lines are replaced with one empty string, the title is emptied,
     * then the line at index 0 is removed. The board stays in the map.
     */
    public static void deleteAllLines(Player p) {
        FastBoard board = getBoard(p);
        board.updateLines("");
        board.updateTitle("");
        board.removeLine(0);
    }

    public static void deleteAllLines(PlayerProfile p) {
        FastBoard board = p.getBoard();
        board.updateLines("");
        board.updateTitle("");
        board.removeLine(0);
    }

    public static void deleteAllLines(UUID uuid) {
        FastBoard board = getBoard(uuid);
        board.updateLines("");
        board.updateTitle("");
        board.removeLine(0);
    }

    public static void deleteBoard(Player p) {
        // The board is taken out of the map first, then the profile reference is cleared, and
        // delete runs only if the map held a board, so a repeated call only clears the profile
        // again.
        FastBoard board = boards.remove(p.getUniqueId());
        PlayerManager.getOptional(p).ifPresent(profile -> profile.setBoard(null));
        if (board != null) {
            board.delete();
        }
    }

    public static void deleteBoard(PlayerProfile p) {
        // The map key comes from the profile's Player, so the profile must still hold a Player.
        FastBoard board = boards.remove(p.getPlayer().getUniqueId());
        p.setBoard(null);
        if (board != null) {
            board.delete();
        }
    }

    public static void deleteBoard(UUID uuid) {
        FastBoard board = boards.remove(uuid);
        // Wrapped in Optional so that a null profile from PlayerManager.get is skipped.
        Optional.ofNullable(PlayerManager.get(uuid)).ifPresent(profile -> profile.setBoard(null));
        if (board != null) {
            board.delete();
        }
    }
}
