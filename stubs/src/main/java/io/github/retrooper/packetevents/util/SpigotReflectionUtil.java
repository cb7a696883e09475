// Stand-in for PacketEvents (io.github.retrooper.packetevents.util.SpigotReflectionUtil): new
// entity ids for packet-only entities, from a counter kept well above the ids of real entities.
package io.github.retrooper.packetevents.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class SpigotReflectionUtil {

    private static final AtomicInteger NEXT_ENTITY_ID = new AtomicInteger(1_000_000);

    private SpigotReflectionUtil() {
    }

    public static int generateEntityId() {
        return NEXT_ENTITY_ID.getAndIncrement();
    }
}
