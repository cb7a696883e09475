/*
 * Lifecycle states of a game, with helpers that test whether a current state equals one given
 * state or any of several.
 */
package fr.renrania.core.api.game.enums;

public enum GameState {
    WAIT,
    IN_GAME,
    END,
    STARTING;

    public static boolean is(GameState currentState, GameState state) {
        return currentState == state;
    }

    /**
     * Returns false when no states are passed; comparison is by identity, as with enums.
     */
    public static boolean is(GameState currentState, GameState... states) {
        for(GameState state : states) {
            if(currentState == state) return true;
        }
        return false;
    }
}
