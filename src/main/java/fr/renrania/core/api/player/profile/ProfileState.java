/*
 * States a player profile can be in, as reported by getState.
 */
package fr.renrania.core.api.player.profile;

public enum ProfileState {

    LOBBY,
    QUEUEING,
    FIGHTING,
    SPECTATING,
    STAFF_MODE,
    NOTHING,
    WAITING
}
