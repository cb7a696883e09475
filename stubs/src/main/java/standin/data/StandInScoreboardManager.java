// Stand-in implementation of the Bukkit API's scoreboard manager (org.bukkit.scoreboard.ScoreboardManager):
// one main scoreboard, and a fresh one per getNewScoreboard().
package standin.data;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInScoreboardManager implements ScoreboardManager {
    private final StandInScoreboard mainScoreboard = new StandInScoreboard();

    public StandInScoreboardManager() {
    }

    @Override
    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new StandInScoreboard();
    }
}
