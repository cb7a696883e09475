// Stand-in for the Bukkit API (org.bukkit.scoreboard.NameTagVisibility): who sees a team's name tags.
package org.bukkit.scoreboard;

public enum NameTagVisibility {
    ALWAYS,
    NEVER,
    HIDE_FOR_OTHER_TEAMS,
    HIDE_FOR_OWN_TEAM
}
