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
    private static Map<Player, Scoreboard> playerScoreboards = new HashMap<Player, Scoreboard>();

    /**
     * A second call replaces both the shown board and the stored one.
     */
    public static void createScoreboard(Player player, String title) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective("main", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        player.setScoreboard(scoreboard);
        playerScoreboards.put(player, scoreboard);
    }

    public static void setLine(Player player, String line, int score) {
        Scoreboard scoreboard = getPlayerScoreboard(player);
        if (scoreboard == null) return;

        Objective objective = scoreboard.getObjective("main");
        if (objective != null) {
            // The line text is the entry key, so repeating a text reuses one row; the sidebar
            // orders rows by score.
            Score scoreEntry = objective.getScore(line);
            scoreEntry.setScore(score);
        }
    }

    public static void removeLine(Player player, String line) {
        Scoreboard scoreboard = getPlayerScoreboard(player);
        if (scoreboard == null) return;

        Objective objective = scoreboard.getObjective("main");
        if (objective != null) {
            // Score 0 leaves the row on the sidebar at the lowest score; it is not removed.
            objective.getScore(line).setScore(0);
        }
    }

    public static void removeScoreboard(Player player) {
        // Switches the player to a fresh empty board, not the server's main one.
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        playerScoreboards.remove(player);
    }

    public static void clearScoreboard(Player player) {
        Scoreboard scoreboard = getPlayerScoreboard(player);
        if (scoreboard == null) return;

        Objective objective = scoreboard.getObjective("main");
        if (objective != null) {
            // Zeroes every entry on the whole scoreboard, not just this objective; rows stay
            // displayed.
            for (String entry : objective.getScoreboard().getEntries()) {
                objective.getScore(entry).setScore(0);
            }
        }
    }

    private static Scoreboard getPlayerScoreboard(Player player) {
        return playerScoreboards.get(player);
    }
}
