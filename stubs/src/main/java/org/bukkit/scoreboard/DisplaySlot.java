// Stand-in for the Bukkit API (org.bukkit.scoreboard.DisplaySlot): where an objective is shown.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
