package fr.renrania.core.api.game;

import fr.renrania.core.api.game.enums.GameTeamColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import org.bukkit.plugin.Plugin;

/**
 * A game played in colour teams. It holds one team per team the game size needs, in GameTeamColor
 * order: a size needing 2 teams gets RED then BLUE.
 */
public abstract class Game<
        G extends GamePlayer,
        S extends GameSettings,
        T extends GameTeam
> extends SimpleGame<G, S> {

    @Getter
    private final List<T> teams;

    protected Game(Plugin plugin, String name, S settings) {
        super(plugin, name, settings);
        this.teams = new ArrayList<>();
        this.createTeams();
    }

    protected Game(Plugin plugin, String name, S settings, boolean hosted, String id) {
        super(plugin, name, settings, hosted, id);
        this.teams = new ArrayList<>();
        this.createTeams();
    }

    /**
     * Builds the team of one colour. It runs from the constructor, before the subclass's own
     * fields are set.
     */
    public abstract T defaultGameTeam(GameTeamColor color);

    private void createTeams() {
        int teamNeeded = this.getSettings().getGameSize().getTeamNeeded();
        for (GameTeamColor color : GameTeamColor.values()) {
            if (this.teams.size() >= teamNeeded) break;
            this.teams.add(defaultGameTeam(color));
        }
    }

    /**
     * The first team that holds this game player, or empty.
     */
    public Optional<T> getGameTeam(GamePlayer gamePlayer) {
        for (T team : this.teams) {
            if (team.isMember(gamePlayer))
                return Optional.of(team);
        }
        return Optional.empty();
    }

    /**
     * Moves the player: they leave their current team, if any, then join this one.
     */
    public void addPlayerToTeam(GamePlayer gamePlayer, GameTeam gameTeam) {
        this.removePlayerToTeam(gamePlayer);
        gameTeam.addMember(gamePlayer);
    }

    /**
     * A player who leaves the game leaves his team too.
     */
    @Override
    public void leaveGame(G gamePlayer) {
        this.removePlayerToTeam(gamePlayer);
        super.leaveGame(gamePlayer);
    }

    public void removePlayerToTeam(GamePlayer gamePlayer) {
        this.getGameTeam(gamePlayer).ifPresent(team -> team.removeMember(gamePlayer));
    }

    /**
     * A random team among those below the per-team maximum; empty when every team is full or the
     * game has no teams.
     */
    public Optional<T> getRandomTeam() {
        int teamMaxPlayer = this.getSettings().getGameSize().getTeamMaxPlayer();
        List<T> open = new ArrayList<>();
        for (T team : this.teams) {
            if (team.getSize() < teamMaxPlayer)
                open.add(team);
        }
        if (open.isEmpty()) return Optional.empty();
        return Optional.of(open.get(ThreadLocalRandom.current().nextInt(open.size())));
    }
}
