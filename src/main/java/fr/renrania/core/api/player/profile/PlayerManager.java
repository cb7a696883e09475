/*
 * Keeps the static registry of player profiles keyed by UUID, a set of profiles in mod mode, and
 * an hour-long cache of chat messages under increasing ids. Profiles enter through addPlayer or
 * putPlayer and leave through removePlayer, and lookups go by Player, UUID or name. All state is
 * static and shared by every caller.
 */
package fr.renrania.core.api.player.profile;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import fr.renrania.core.api.player.action.PlayerMessageObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

import org.bukkit.entity.Player;

public class PlayerManager {

    @Getter
    private static final ConcurrentHashMap<UUID, PlayerProfile> players = new ConcurrentHashMap<>();

    @Getter
    private static final Set<PlayerProfile> modPlayers = new HashSet<>();

    /**
     * Id that the next cached message receives; it starts at 1.
     */
    @Getter
    private static int lastMessageId = 1;

    @Getter
    private static final Cache<Integer, PlayerMessageObject> cacheMessages = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.HOURS)
            .build();

    public static PlayerProfile get(Player p) {
        return getPlayers().get(p.getUniqueId());
    }

    public static Collection<PlayerProfile> getPlayerList() {
        return getPlayers().values();
    }

    public static Optional<PlayerProfile> getOptional(Player p) {
        return Optional.ofNullable(getPlayers().get(p.getUniqueId()));
    }

    public static PlayerProfile get(UUID uuid) {
        return getPlayers().get(uuid);
    }

    /**
     * Linear scan with a case-sensitive match on getName; for PlayerProfile this is the display
     * name, so a player whose display name differs from their account name is found only by the
     * display name.
     */
    public static Optional<PlayerProfile> get(String playerName) {
        for (PlayerProfile playerProfile : getPlayers().values()) {
            if (playerProfile.getName().equals(playerName))
                return Optional.of(playerProfile);
        }
        return Optional.empty();
    }

    /**
     * Stores the message under the current id and then increments it: the first message gets id 1
     * and the second gets id 2.
     */
    public static void addMessage(PlayerMessageObject playerMessageObject) {
        getCacheMessages().put(getLastMessageId(), playerMessageObject);
        lastMessageId++;
    }

    public static void removePlayer(PlayerProfile playerProfile) {
        // Clears the packet user first, so packet methods called on a leftover reference return
        // early; getPlayer must be non-null for the removal.
        playerProfile.setUser(null);
        getPlayers().remove(playerProfile.getPlayer().getUniqueId());
    }

    public static PlayerProfile addPlayer(Player p) {
        PlayerProfile playerProfile = new PlayerProfile(p);
        // Replaces any profile already stored for this UUID.
        getPlayers().put(p.getUniqueId(), playerProfile);
        return playerProfile;
    }

    public static void putPlayer(PlayerProfile playerProfile) {
        getPlayers().put(playerProfile.getPlayer().getUniqueId(), playerProfile);
    }

    public static void putModPlayer(PlayerProfile playerProfile) {
        // Adds the profile only when the set does not already hold it.
        if (!isPlayerInMod(playerProfile))
            getModPlayers().add(playerProfile);
    }

    public static void removeModPlayer(PlayerProfile playerProfile) {
        if (isPlayerInMod(playerProfile))
            getModPlayers().remove(playerProfile);
    }

    public static boolean isPlayerInMod(PlayerProfile playerProfile) {
        return getModPlayers().contains(playerProfile);
    }

}
