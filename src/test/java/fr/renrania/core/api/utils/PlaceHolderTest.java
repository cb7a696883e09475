/*
 * With PlaceholderAPI present on the shared server, checks that PlaceHolderUils fills in
 * %player_name% and detects placeholders. It also checks that PlaceHolder.isTrue accepts "§6True"
 * but not a bare "True".
 */
package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.WithServer;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;

/**
 * Silences deprecation warnings raised by the calls in this test.
 */
@SuppressWarnings("deprecation")
class PlaceHolderTest extends WithServer {

    @Test
    void placeholdersAreSetWithPlaceholderApi() {
        StandInPlayer alice = server.join("Alice");
        assertEquals("Hi Alice", PlaceHolderUils.setPlaceholders(alice, "Hi %player_name%"));
        assertTrue(PlaceHolderUils.containsPlaceholders("Hi %player_name%"));
        assertFalse(PlaceHolderUils.containsPlaceholders("Hi there"));

        PlaceHolder placeHolder = new PlaceHolder();
        assertTrue(placeHolder.isTrue(alice, "§6True"));
        assertFalse(placeHolder.isTrue(alice, "True"));
    }
}
