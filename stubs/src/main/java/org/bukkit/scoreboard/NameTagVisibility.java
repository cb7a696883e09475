// Stand-in for the Bukkit API (org.bukkit.scoreboard.NameTagVisibility): who sees a team's name tags.
package org.bukkit.scoreboard;

public enum NameTagVisibility {
    ALWAYS,
    NEVER
}
