/*
 * Checks PlayerManager's static registries: profiles created on join and found by player, UUID or
 * name; replacing and removing a profile; the set of players in mod; and the message cache keyed
 * by message id.
 */
package fr.renrania.core.api.player.profile;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.player.action.PlayerMessageObject;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;

class PlayerManagerTest extends WithServer {

    @Test
    void findsProfilesByPlayerUuidAndName() {
        StandInPlayer alice = server.join("Alice");
        server.join("Bob");
        PlayerProfile profile = PlayerManager.get(alice);
        assertNotNull(profile);
        assertSame(profile, PlayerManager.get(alice.getUniqueId()));
        // Lookup by name returns an Optional, empty for an unknown name, while lookup by player or
        // UUID returns the profile directly.
        assertSame(profile, PlayerManager.get("Alice").orElseThrow());
        assertTrue(PlayerManager.get("Nobody").isEmpty());
        assertEquals(2, PlayerManager.getPlayerList().size());

        // addPlayer for an already registered player builds a new profile and replaces the old
        // mapping.
        PlayerProfile fresh = PlayerManager.addPlayer(alice);
        assertNotSame(profile, fresh);
        assertSame(fresh, PlayerManager.get(alice));
        // Removing the old profile still clears the player's entry even though a newer profile is
        // mapped, and sets the old profile's user to null.
        PlayerManager.removePlayer(profile);
        assertNull(PlayerManager.get(alice));
        assertNull(profile.getUser());
        assertTrue(PlayerManager.getOptional(alice).isEmpty());
    }

    @Test
    void modPlayersAndMessageCache() {
        PlayerProfile carol = PlayerManager.get(server.join("Carol"));
        PlayerManager.putModPlayer(carol);
        // Adding the same profile twice leaves a single entry.
        PlayerManager.putModPlayer(carol);
        assertTrue(PlayerManager.isPlayerInMod(carol));
        assertEquals(1, PlayerManager.getModPlayers().size());
        PlayerManager.removeModPlayer(carol);
        assertFalse(PlayerManager.isPlayerInMod(carol));

        // The current last id is used as the first message's id; each addMessage advances it by
        // one, so two messages move it from first to first + 2.
        int first = PlayerManager.getLastMessageId();
        PlayerMessageObject hello = new PlayerMessageObject("hello", "Carol", carol.getUUID(), first);
        PlayerMessageObject again = new PlayerMessageObject("again", "Carol", carol.getUUID(), first + 1);
        PlayerManager.addMessage(hello);
        PlayerManager.addMessage(again);
        assertEquals(first + 2, PlayerManager.getLastMessageId());
        // Each message is cached under the id it was created with.
        assertSame(hello, PlayerManager.getCacheMessages().getIfPresent(first));
        assertSame(again, PlayerManager.getCacheMessages().getIfPresent(first + 1));
    }
}
