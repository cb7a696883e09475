// Stand-in for the Bukkit API (org.bukkit.scoreboard.Scoreboard): objectives with per-entry scores,
// and teams.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    /** Throws IllegalArgumentException when an objective of that name exists. */
    Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

    Objective getObjective(String name);

    Objective getObjective(DisplaySlot slot);

    Set<Objective> getObjectives();

    /** The entries that have a score in any objective. */
    Set<String> getEntries();

    void resetScores(String entry);

    /** Throws IllegalArgumentException when a team of that name exists. */
    Team registerNewTeam(String name) throws IllegalArgumentException;

    Team getTeam(String teamName);

    Team getEntryTeam(String entry);
}
