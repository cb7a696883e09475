// Stand-in for the Bukkit API (org.bukkit.Sound): the 1.8-era sound names the plug-in plays.
package org.bukkit;

public enum Sound {
    CLICK,
    LEVEL_UP,
    NOTE_PLING
}
