/*
 * Gives each player a private sidebar scoreboard with one objective named "main", and keeps it in
 * a static map keyed by Player. createScoreboard must run first, because setLine, removeLine and
 * clearScoreboard look the board up in that map and do nothing when the player has none.
 * removeScoreboard moves the player back to the main board and drops the map entry, so later line
 * calls do nothing until a new board is created.
 */
package fr.renrania.core.api.utils.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class CustomScoreboard {
    /**
     * Entries stay until removeScoreboard; calling createScoreboard again replaces the player's
     * entry with a fresh, empty board.
     */
    private static Map<Player, Scoreboard> playerScoreboards = new HashMap<Player, Scoreboard>();

    public static void createScoreboard(Player player, String title) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        // With the "dummy" criterion, scores change only through setLine, never from game
        // statistics.
        Objective objective = scoreboard.registerNewObjective("main", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.setDisplayName(title);

        player.setScoreboard(scoreboard);
        playerScoreboards.put(player, scoreboard);
    }

    public static void setLine(Player player, String line, int score) {
        Scoreboard scoreboard = getPlayerScoreboard(player);
        if (scoreboard == null) return;

        Objective objective = scoreboard.getObjective("main");
        if (objective != null) {
            // The line text is the entry name, so two calls with the same text update one row
            // instead of adding a second; the sidebar lists higher scores above lower ones.
            Score scoreEntry = objective.getScore(line);
            scoreEntry.setScore(score);
        }
    }

    public static void removeLine(Player player, String line) {
        Scoreboard scoreboard = getPlayerScoreboard(player);
        if (scoreboard == null) return;

        Objective objective = scoreboard.getObjective("main");
        if (objective != null) {
            // The row leaves the sidebar.
            scoreboard.resetScores(line);
        }
    }

    public static void removeScoreboard(Player player) {
        // Gives the player the server's main board back, where the name-tag teams live.
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        playerScoreboards.remove(player);
    }

    public static void clearScoreboard(Player player) {
        Scoreboard scoreboard = getPlayerScoreboard(player);
        if (scoreboard == null) return;

        Objective objective = scoreboard.getObjective("main");
        if (objective != null) {
            // Removes every entry on the whole scoreboard, not just this objective, from the
            // sidebar.
            for (String entry : objective.getScoreboard().getEntries()) {
                scoreboard.resetScores(entry);
            }
        }
    }

    private static Scoreboard getPlayerScoreboard(Player player) {
        return playerScoreboards.get(player);
    }
}
