/*
 * Rebuilds sidebar scoreboards from the lines they already show. It reads a player's entries
 * ordered by sidebar score, then installs a fresh scoreboard whose dummy objective carries those
 * lines, for one player, for every online player, or on a repeating timer.
 */
package fr.renrania.core.api.visual.board;

import fr.renrania.core.api.CCoreAPI;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

@Deprecated
public class CustomScoreboard {

    private static final CCoreAPI plugin = CCoreAPI.getInstance();

    public static void refreshAllPlayerScoreboards(String objectiveName) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            refreshPlayerScoreboard(player, objectiveName);
        }
    }

    public static void refreshPlayerScoreboard(Player player, String objectiveName) {
        List<String> lines = getCurrentScoreboardLines(player);
        setPlayerScoreboard(player, lines, objectiveName);
    }

    public static List<String> getCurrentScoreboardLines(Player player) {
        Scoreboard board = player.getScoreboard();
        Objective objective = board.getObjective(DisplaySlot.SIDEBAR);
        // With no sidebar objective the list is empty, and a rebuild then installs a sidebar
        // without lines.
        if (objective == null) return List.of();

        // Entries are sorted by their sidebar score, highest first, to match the top-to-bottom
        // display, and cut to 40 characters just as setPlayerScoreboard does.
        return board.getEntries().stream()
                .sorted((entry1, entry2) -> Integer.compare(objective.getScore(entry2).getScore(), objective.getScore(entry1).getScore()))
                .map(entry -> entry.length() > 40 ? entry.substring(0, 40) : entry)
                .toList();
    }

    public static synchronized void setPlayerScoreboard(Player player, List<String> lines, String objectiveName) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        Scoreboard board = manager.getNewScoreboard();
        Objective objective = board.registerNewObjective(objectiveName, "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Scores count down from the line count so that the first line ranks highest: three lines
        // get 3, 2 and 1. Lines that are equal after the 40-character cut share one entry, which
        // keeps the later, lower score.
        int score = lines.size();
        for (String line : lines) {
            if (line.length() > 40) {
                line = line.substring(0, 40);
            }
            Score scoreLine = objective.getScore(line);
            scoreLine.setScore(score);
            score--;
        }

        player.setScoreboard(board);
    }

    public static void removePlayerScoreboard(Player player) {
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    /**
     * interval is in seconds and becomes ticks through the factor 20; the first run happens at
     * once. Each objective on a player's current board triggers a full rebuild under that
     * objective's name.
     */
    public static void startScoreboardReloadTask(JavaPlugin plugin, long interval) {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    for (Objective objective : player.getScoreboard().getObjectives()) {
                        refreshPlayerScoreboard(player, objective.getName());
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, interval * 20L);
    }
}
