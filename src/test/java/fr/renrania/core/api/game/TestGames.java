/*
 * Small concrete games for the game tests: Simple, a team-less SimpleGame that records who left,
 * and Teams, a Game with teams. Both are owned by the core plugin and build plain GamePlayer and
 * GameTeam objects.
 */
package fr.renrania.core.api.game;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.game.enums.GameTeamColor;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.util.ArrayList;
import java.util.List;

/** The caller's part: small concrete games for the tests. */
public final class TestGames {

    private TestGames() {
    }

    public static GameSettings settings(int max, int teams, int perTeam) {
        // Size named "t" plus max; settings(4, 2, 1), for example, gives t4 with max 4 and 2 teams
        // of 1.
        return new GameSettings(new GameSize("t" + max, 1, max, teams, perTeam));
    }

    public static class Simple extends SimpleGame<GamePlayer, GameSettings> {
        /**
         * Names in the order onLeave ran, which the tests compare against.
         */
        public final List<String> left = new ArrayList<>();

        public Simple(GameSettings settings) {
            super(CCoreAPI.getPlugin(), "Test", settings);
        }

        @Override
        public GamePlayer defaultGamePlayer(PlayerProfile profile, GamePlayerState state) {
            return new GamePlayer(profile, state);
        }

        @Override
        public void onLeave(GamePlayer player) {
            left.add(player.getPlayer().getName());
        }
    }

    public static class Teams extends Game<GamePlayer, GameSettings, GameTeam> {
        public Teams(GameSettings settings) {
            super(CCoreAPI.getPlugin(), "Teams", settings);
        }

        @Override
        public GamePlayer defaultGamePlayer(PlayerProfile profile, GamePlayerState state) {
            return new GamePlayer(profile, state);
        }

        @Override
        public GameTeam defaultGameTeam(GameTeamColor color) {
            return new GameTeam(color);
        }
    }
}
