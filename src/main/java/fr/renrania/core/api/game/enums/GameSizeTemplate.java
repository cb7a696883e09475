/*
 * Named preset game sizes, each wrapping one GameSize held by the constant itself; newGameSize
 * builds a fresh GameSize from a preset's values so callers get their own object.
 */
package fr.renrania.core.api.game.enums;

import fr.renrania.core.api.game.GameSize;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum GameSizeTemplate {
    /**
     * Arguments read as name, min players, max players, teams needed and max players per team, the
     * order newGameSize passes the getters back in.
     */
    SIZE_1V1(new GameSize("1vs1", 2, 2, 2, 1)),
    SIZE_2V2(new GameSize("2vs2", 2, 4, 2, 2)),
    SIZE_4V4(new GameSize("4vs4", 8, 8, 2, 4)),
    SIZE_5V5(new GameSize("5vs5", 10, 10, 2, 5)),
    SIZE_10V10(new GameSize("10vs10", 10, 20, 2, 10)),
    SIZE_15V15(new GameSize("15vs15", 30, 30, 2, 15)),
    SIZE_4V4V4V4(new GameSize("4vs4vs4vs4", 16, 16, 4, 4)),
    /**
     * FFA sets teams needed and per-team maximum to 0, unlike every team-based preset.
     */
    FFA(new GameSize("FFA", 0, 100, 0, 0));
    private final GameSize gameSize;

    /**
     * Copies all five values into a new GameSize rather than returning the preset's own object.
     */
    public static GameSize newGameSize(GameSizeTemplate gameSizeTemplate) {
        GameSize gameSize = gameSizeTemplate.getGameSize();
        return new GameSize(
                gameSize.getName(),
                gameSize.getMinPlayer(),
                gameSize.getMaxPlayer(),
                gameSize.getTeamNeeded(),
                gameSize.getTeamMaxPlayer()
        );
    }
}
