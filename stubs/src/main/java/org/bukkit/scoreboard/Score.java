// Stand-in for the Bukkit API (org.bukkit.scoreboard.Score): one entry's score in an objective.
package org.bukkit.scoreboard;

public interface Score {
    /** The score, 0 when none is set. */
    int getScore();

    void setScore(int score);
}
