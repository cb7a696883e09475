/*
 * Lists the two host states a game can be in, PRIVATE and OPEN.
 */
package fr.renrania.core.api.game.enums;

public enum GameHostState {
    PRIVATE,
    OPEN
}
