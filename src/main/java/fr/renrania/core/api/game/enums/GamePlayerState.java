/*
 * Lists the three states a game player can hold: PLAY, SPECTATE or STAFF.
 */
package fr.renrania.core.api.game.enums;

public enum GamePlayerState {
    PLAY,
    SPECTATE,
    STAFF
}
