// Stand-in for what the Bukkit API's objectives and teams share: a name and display name on a
// scoreboard, usable only while registered there.
package standin.data;

import org.bukkit.scoreboard.Scoreboard;

abstract class StandInScoreboardPart {
    final StandInScoreboard scoreboard;
    final String name;
    String displayName;

    StandInScoreboardPart(StandInScoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    abstract boolean isRegistered();

    void checkState() {
        if (!isRegistered()) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
    }

    public String getName() {
        synchronized (scoreboard) {
            checkState();
            return name;
        }
    }

    public String getDisplayName() {
        synchronized (scoreboard) {
            checkState();
            return displayName;
        }
    }

    public void setDisplayName(String displayName) {
        if (displayName == null) {
            throw new IllegalArgumentException("Display name cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            this.displayName = displayName;
        }
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
