// Stand-in implementation of the Bukkit API's objective (org.bukkit.scoreboard.Objective): its scores
// by entry, display name and display slot.
package standin.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class StandInObjective extends StandInScoreboardPart implements Objective {
    final Map<String, Integer> scores = new LinkedHashMap<>();

    StandInObjective(StandInScoreboard scoreboard, String name) {
        super(scoreboard, name);
    }

    @Override
    boolean isRegistered() {
        return scoreboard.objectives.get(name) == this;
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
