// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.packettype.PacketType):
// the play packets the stand-ins use, client-bound and server-bound.
package com.github.retrooper.packetevents.protocol.packettype;

public final class PacketType {

    private PacketType() {
    }

    public static final class Play {

        private Play() {
        }

        /** Packets a client sends. */
        public enum Client implements PacketTypeCommon {
            INTERACT_ENTITY
        }

        /** Packets the server sends. */
        public enum Server implements PacketTypeCommon {
            ACTION_BAR,
            CHAT_MESSAGE,
            DESTROY_ENTITIES,
            ENTITY_HEAD_LOOK,
            ENTITY_METADATA,
            ENTITY_ROTATION,
            ENTITY_TELEPORT,
            PLAYER_INFO,
            PLAYER_LIST_HEADER_AND_FOOTER,
            SET_TITLE_SUBTITLE,
            SET_TITLE_TEXT,
            SET_TITLE_TIMES,
            SPAWN_ENTITY,
            TITLE
        }
    }
}
