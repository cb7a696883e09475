// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.player.GameMode): game
// modes by their protocol id.
package com.github.retrooper.packetevents.protocol.player;

public enum GameMode {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    /** The mode with this id, or null for an unknown id. */
    public static GameMode getById(int id) {
        GameMode[] modes = values();
        return id >= 0 && id < modes.length ? modes[id] : null;
    }
}
