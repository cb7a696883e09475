package fr.renrania.core.api.game;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Size limits of a game, in constructor order: name, min players, max players, teams needed, max
 * players per team. Gson writes it as part of GameSettings.
 */
@Getter
@AllArgsConstructor
public class GameSize {

    private String name;
    private int minPlayer;
    private int maxPlayer;
    private int teamNeeded;
    private int teamMaxPlayer;
}
