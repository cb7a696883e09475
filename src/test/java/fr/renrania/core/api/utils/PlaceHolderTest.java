package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.WithServer;

import java.util.List;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;

@SuppressWarnings("deprecation")
class PlaceHolderTest extends WithServer {

    @Test
    void placeholdersAreSetWithPlaceholderApi() {
        StandInPlayer alice = server.join("Alice");
        assertEquals("Hi Alice", PlaceHolderUils.setPlaceholders(alice, "Hi %player_name%"));
        assertEquals("Hi Alice", new PlaceHolderUils().parsed(alice, "Hi %player_name%"));
        assertTrue(PlaceHolderUils.containsPlaceholders("Hi %player_name%"));
        assertFalse(PlaceHolderUils.containsPlaceholders("Hi there"));

        PlaceHolder placeHolder = new PlaceHolder();
        List<String> lore = List.of("§7%player_name%", "plain");
        assertEquals(List.of("§7Alice", "plain"), placeHolder.setLorePlaceholder(alice, lore));
        assertEquals("Alice", placeHolder.setText(alice, "%player_name%"));
        placeHolder.sendMessagePlaceholder(alice, "to %player_name%");
        placeHolder.sendMessagePlaceholder(alice, lore);
        assertEquals(List.of("to Alice", "§7Alice", "plain"), alice.getChatLines());
        assertTrue(placeHolder.isTrue(alice, "§6True"));
        assertFalse(placeHolder.isTrue(alice, "True"));
    }
}
