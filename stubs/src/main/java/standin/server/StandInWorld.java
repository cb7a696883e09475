// Stand-in for a server world behind the Bukkit API (org.bukkit.World): a name, a spawn location
// and the players in it; no chunks or blocks.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInWorld implements World {

    private final String name;
    private final CopyOnWriteArrayList<Player> players = new CopyOnWriteArrayList<>();

    StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A copy: the players in this world now.
     */
    @Override
    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }

    /**
     * A new location each call: (0.5, 64, 0.5).
     */
    @Override
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    void addPlayer(Player player) {
        players.addIfAbsent(player);
    }

    void removePlayer(Player player) {
        players.remove(player);
    }

    @Override
    public String toString() {
        return "StandInWorld{name=" + name + "}";
    }
}
