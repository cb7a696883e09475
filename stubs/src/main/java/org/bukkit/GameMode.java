// Stand-in for the Bukkit API (org.bukkit.GameMode): the game modes with their protocol ids.
package org.bukkit;

public enum GameMode {
    SURVIVAL(0),
    CREATIVE(1),
    ADVENTURE(2),
    SPECTATOR(3);

    private final int value;

    GameMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
