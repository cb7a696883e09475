// Stand-in for PacketEvents (com.github.retrooper.packetevents.util.MojangAPIUtil): Mojang
// look-ups answered as an offline-mode server would, without any network: a name's UUID is its
// offline UUID, and there are no textures.
package com.github.retrooper.packetevents.util;

import com.github.retrooper.packetevents.protocol.player.TextureProperty;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MojangAPIUtil {

    private MojangAPIUtil() {
    }

    public static UUID requestPlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static List<TextureProperty> requestPlayerTextureProperties(UUID uuid) {
        return new ArrayList<>();
    }
}
