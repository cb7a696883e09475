// Stand-in for the Bukkit API (org.bukkit.scoreboard.Team): a named group of entries (player names)
// with a prefix, suffix and name-tag visibility. Methods of an unregistered team throw
// IllegalStateException.
package org.bukkit.scoreboard;

public interface Team {
    String getName();

    String getDisplayName();

    void setDisplayName(String displayName);

    String getPrefix();

    void setPrefix(String prefix);

    String getSuffix();

    void setSuffix(String suffix);

    NameTagVisibility getNameTagVisibility();

    void setNameTagVisibility(NameTagVisibility visibility);

    Scoreboard getScoreboard();

    /** Adds the entry, taking it out of any other team of this scoreboard. */
    void addEntry(String entry);

    void unregister();
}
