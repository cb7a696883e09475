// Stand-in implementation of the Bukkit API's score (org.bukkit.scoreboard.Score): a view of one
// entry's score in an objective.
package standin.data;

import java.util.Objects;

import org.bukkit.scoreboard.Score;

public class StandInScore implements Score {
    private final StandInObjective objective;
    private final String entry;

    StandInScore(StandInObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    @Override
    public int getScore() {
        synchronized (objective.getScoreboard()) {
            objective.checkState();
            return objective.scores.getOrDefault(entry, 0);
        }
    }

    @Override
    public void setScore(int score) {
        synchronized (objective.getScoreboard()) {
            objective.checkState();
            objective.scores.put(entry, score);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInScore other && other.objective == objective && other.entry.equals(entry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(objective), entry);
    }

    @Override
    public String toString() {
        return "StandInScore{entry=" + entry + "}";
    }
}
