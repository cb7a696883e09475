// Stand-in implementation of the Bukkit API's scoreboard (org.bukkit.scoreboard.Scoreboard):
// objectives by name and by display slot, their scores, and teams.
package standin.data;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StandInScoreboard implements Scoreboard {
    final Map<String, StandInObjective> objectives = new LinkedHashMap<>();
    final Map<DisplaySlot, StandInObjective> slots = new EnumMap<>(DisplaySlot.class);
    final Map<String, StandInTeam> teams = new LinkedHashMap<>();

    public StandInScoreboard() {
    }

    @Override
    public synchronized Objective registerNewObjective(String name, String criteria) {
        if (name == null || criteria == null) {
            throw new IllegalArgumentException("Objective name and criteria cannot be null");
        }
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        StandInObjective objective = new StandInObjective(this, name);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public synchronized Objective getObjective(String name) {
        return objectives.get(name);
    }

    @Override
    public synchronized Objective getObjective(DisplaySlot slot) {
        return slots.get(slot);
    }

    @Override
    public synchronized Set<Objective> getObjectives() {
        // A modifiable copy is returned here, whereas the Bukkit API's server scoreboard returns
        // an immutable set.
        return new LinkedHashSet<>(objectives.values());
    }

    @Override
    public synchronized Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (StandInObjective objective : objectives.values()) {
            entries.addAll(objective.scores.keySet());
        }
        return entries;
    }

    @Override
    public synchronized void resetScores(String entry) {
        for (StandInObjective objective : objectives.values()) {
            objective.scores.remove(entry);
        }
    }

    @Override
    public synchronized Team registerNewTeam(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Team name cannot be null");
        }
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        StandInTeam team = new StandInTeam(this, name);
        teams.put(name, team);
        return team;
    }

    @Override
    public synchronized Team getTeam(String teamName) {
        return teams.get(teamName);
    }

    @Override
    public synchronized Team getEntryTeam(String entry) {
        for (StandInTeam team : teams.values()) {
            if (team.entries.contains(entry)) {
                return team;
            }
        }
        return null;
    }

    /**
     * The lines a sidebar shows: the sidebar objective's entries, highest score first (empty when no
     * objective is in the slot).
     */
    public synchronized List<String> getSidebarLines() {
        StandInObjective sidebar = slots.get(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            return List.of();
        }
        // Stream sorting is stable, so entries with equal scores keep the order in which they were
        // first given a score. For example, a=3, b=5, c=3 gives b, a, c.
        return sidebar.scores.entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                .map(Map.Entry::getKey)
                .toList();
    }

    @Override
    public String toString() {
        return "StandInScoreboard{objectives=" + objectives.keySet() + ", teams=" + teams.keySet() + "}";
    }
}
