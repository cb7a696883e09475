// Stand-in for the Bukkit API (org.bukkit.scoreboard.Objective): a named set of scores on a scoreboard,
// optionally shown in a display slot. Methods of an unregistered objective throw IllegalStateException.
package org.bukkit.scoreboard;

public interface Objective {
    String getName();

    String getDisplayName();

    void setDisplayName(String displayName);

    Scoreboard getScoreboard();

    /** Null removes the objective from its slot. */
    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
