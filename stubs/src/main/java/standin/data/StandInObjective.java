// Stand-in implementation of the Bukkit API's objective (org.bukkit.scoreboard.Objective): its scores
// by entry, display name and display slot.
package standin.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class StandInObjective implements Objective {
    private final StandInScoreboard scoreboard;
    private final String name;
    private final String criteria;
    private String displayName;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    StandInObjective(StandInScoreboard scoreboard, String name, String criteria) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    boolean isRegistered() {
        return scoreboard.objectives.get(name) == this;
    }

    void checkState() {
        if (!isRegistered()) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
    }

    @Override
    public String getName() {
        synchronized (scoreboard) {
            checkState();
            return name;
        }
    }

    @Override
    public String getDisplayName() {
        synchronized (scoreboard) {
            checkState();
            return displayName;
        }
    }

    @Override
    public void setDisplayName(String displayName) {
        if (displayName == null) {
            throw new IllegalArgumentException("Display name cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            this.displayName = displayName;
        }
    }

    @Override
    public String getCriteria() {
        synchronized (scoreboard) {
            checkState();
            return criteria;
        }
    }

    @Override
    public boolean isModifiable() {
        synchronized (scoreboard) {
            checkState();
            return true;
        }
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void unregister() {
        synchronized (scoreboard) {
            checkState();
            scoreboard.objectives.remove(name);
            scoreboard.slots.values().removeIf(objective -> objective == this);
            scores.clear();
        }
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) {
        synchronized (scoreboard) {
            checkState();
            scoreboard.slots.values().removeIf(objective -> objective == this);
            if (slot != null) {
                scoreboard.slots.put(slot, this);
            }
        }
    }

    @Override
    public DisplaySlot getDisplaySlot() {
        synchronized (scoreboard) {
            checkState();
            for (Map.Entry<DisplaySlot, StandInObjective> entry : scoreboard.slots.entrySet()) {
                if (entry.getValue() == this) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    @Override
    public Score getScore(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        synchronized (scoreboard) {
            checkState();
            return new StandInScore(this, entry);
        }
    }

    @Override
    public String toString() {
        return "StandInObjective{name=" + name + ", displayName=" + displayName + ", scores=" + scores + "}";
    }
}
