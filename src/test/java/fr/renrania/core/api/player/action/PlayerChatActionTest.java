/*
 * Checks the pending chat handler kept per player: a handler added for a player receives each
 * executed message and stays registered unless removal is asked for, while the word annuler
 * removes it without reaching it and sends a cancel confirmation.
 */
package fr.renrania.core.api.player.action;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.WithServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;

class PlayerChatActionTest extends WithServer {

    /**
     * Exact confirmation text each cancel sends, prefix included.
     */
    static final String CANCELLED = "§6[CCore] §aModification annulé avec succès !";

    @Test
    void handlerRunsAndIsRemovedOnlyWhenAsked() {
        StandInPlayer alice = server.join("Alice");
        List<String> got = new ArrayList<>();
        PlayerChatAction.addAction(alice, got::add);
        // hasAction accepts either the UUID or the player.
        assertTrue(PlayerChatAction.hasAction(alice.getUniqueId()));

        PlayerChatAction.executeAction(alice, "first");
        assertTrue(PlayerChatAction.hasAction(alice), "kept without removeAfterExecution");
        // Passing true removes the handler after it runs, so the third message finds none and is
        // dropped.
        PlayerChatAction.executeAction(alice, "second", true);
        assertFalse(PlayerChatAction.hasAction(alice));
        PlayerChatAction.executeAction(alice, "third", true);
        // Only the first and second messages reached the handler.
        assertEquals(List.of("first", "second"), got);
    }

    @Test
    void annulerCancelsWithItsMessage() {
        StandInPlayer bob = server.join("Bob");
        List<String> got = new ArrayList<>();
        PlayerChatAction.addAction(bob, got::add);
        // "annuler" removes the handler, with or without removeAfterExecution
        PlayerChatAction.executeAction(bob, "annuler", true);
        assertFalse(PlayerChatAction.hasAction(bob));
        PlayerChatAction.addAction(bob, got::add);
        PlayerChatAction.executeAction(bob, "annuler");
        assertFalse(PlayerChatAction.hasAction(bob));
        assertTrue(got.isEmpty(), "the handler never sees annuler");
        // Two cancels give two identical confirmations and nothing else in chat.
        assertEquals(List.of(CANCELLED, CANCELLED), bob.getChatLines());
    }
}
