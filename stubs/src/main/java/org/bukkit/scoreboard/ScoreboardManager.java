// Stand-in for the Bukkit API (org.bukkit.scoreboard.ScoreboardManager): the server's main scoreboard
// and new scoreboards.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
