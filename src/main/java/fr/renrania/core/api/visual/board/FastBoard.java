package fr.renrania.core.api.visual.board;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player's sidebar, on a scoreboard of its own that replaces the player's current one. Line 0 is
 * the top row: scores count down from the line count, so three lines get 3, 2 and 1.
 */
public class FastBoard {

    private final Player player;
    private final Scoreboard scoreboard;
    private final Objective objective;
    /**
     * The texts as given. Each row's entry is its text followed by "§" and its index in hex, so
     * equal texts (blank lines) stay separate rows; the code at the end shows nothing.
     */
    private final List<String> lines = new ArrayList<>();

    public FastBoard(Player player) {
        this.player = player;
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.objective = scoreboard.registerNewObjective("sidebar", "dummy");
        objective.setDisplayName("");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        player.setScoreboard(scoreboard);
    }

    public void updateTitle(String title) {
        objective.setDisplayName(title);
    }

    /**
     * Returns a copy, so changing it does not change the board.
     */
    public List<String> getLines() {
        return new ArrayList<>(lines);
    }

    public String getLine(int line) {
        return lines.get(line);
    }

    public void updateLines(String... lines) {
        updateLines(Arrays.asList(lines));
    }

    public void updateLines(Collection<String> lines) {
        clearRows();
        this.lines.clear();
        this.lines.addAll(lines);
        showRows();
    }

    /**
     * A line past the end adds blank lines up to it.
     */
    public void updateLine(int line, String text) {
        List<String> newLines = getLines();
        while (newLines.size() <= line) {
            newLines.add("");
        }
        newLines.set(line, text);
        updateLines(newLines);
    }

    public void removeLine(int line) {
        List<String> newLines = getLines();
        newLines.remove(line);
        updateLines(newLines);
    }

    /**
     * Gives the player the server's main scoreboard back.
     */
    public void delete() {
        clearRows();
        lines.clear();
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    private void clearRows() {
        for (int i = 0; i < lines.size(); i++) {
            scoreboard.resetScores(entry(i));
        }
    }

    private void showRows() {
        for (int i = 0; i < lines.size(); i++) {
            objective.getScore(entry(i)).setScore(lines.size() - i);
        }
    }

    private String entry(int line) {
        return lines.get(line) + "§" + Integer.toHexString(line);
    }
}
