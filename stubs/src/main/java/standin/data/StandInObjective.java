// Stand-in implementation of the Bukkit API's objective (org.bukkit.scoreboard.Objective): its scores
// by entry, display name and display slot.
package standin.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class StandInObjective extends StandInScoreboardPart implements Objective {
    private final String criteria;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    StandInObjective(StandInScoreboard scoreboard, String name, String criteria) {
        super(scoreboard, name);
        this.criteria = criteria;
    }

    @Override
    boolean isRegistered() {
        return scoreboard.objectives.get(name) == this;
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
