// Stand-in implementation of the Bukkit API's team (org.bukkit.scoreboard.Team): entries, prefix,
// suffix and name-tag visibility.
package standin.data;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Team;

/**
 * Keeps prefix, suffix, visibility and entries under the owning scoreboard's lock, and each
 * accessor calls checkState first. addEntry takes the entry out of every team registered on this
 * scoreboard before adding it, so an entry belongs to at most one of them. Prefix and suffix
 * length are not limited here.
 */
public class StandInTeam extends StandInScoreboardPart implements Team {
    private String prefix = "";
    private String suffix = "";
    private NameTagVisibility nameTagVisibility = NameTagVisibility.ALWAYS;
    final Set<String> entries = new LinkedHashSet<>();

    StandInTeam(StandInScoreboard scoreboard, String name) {
        super(scoreboard, name);
    }

    @Override
    boolean isRegistered() {
        return scoreboard.teams.get(name) == this;
    }

    @Override
    public String getPrefix() {
        synchronized (scoreboard) {
            checkState();
            return prefix;
        }
    }

    @Override
    public void setPrefix(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("Prefix cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            this.prefix = prefix;
        }
    }

    @Override
    public String getSuffix() {
        synchronized (scoreboard) {
            checkState();
            return suffix;
        }
    }

    @Override
    public void setSuffix(String suffix) {
        if (suffix == null) {
            throw new IllegalArgumentException("Suffix cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            this.suffix = suffix;
        }
    }

    @Override
    public NameTagVisibility getNameTagVisibility() {
        synchronized (scoreboard) {
            checkState();
            return nameTagVisibility;
        }
    }

    @Override
    public void setNameTagVisibility(NameTagVisibility visibility) {
        if (visibility == null) {
            throw new IllegalArgumentException("Visibility cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            this.nameTagVisibility = visibility;
        }
    }

    @Override
    public void addEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            for (StandInTeam team : scoreboard.teams.values()) {
                team.entries.remove(entry);
            }
            entries.add(entry);
        }
    }

    @Override
    public void unregister() {
        synchronized (scoreboard) {
            checkState();
            scoreboard.teams.remove(name);
            entries.clear();
        }
    }

    @Override
    public String toString() {
        return "StandInTeam{name=" + name + ", prefix=" + prefix + ", suffix=" + suffix + ", entries=" + entries + "}";
    }
}
