/*
 * Checks that ClientsAPI.updatePlayerDiscordActivity passes image, image text, state and details,
 * in that argument order, to the Feather plugin's meta service for the given player.
 */
package fr.renrania.core.api.player.clients;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.WithServer;

import net.digitalingot.feather.serverapi.api.meta.DiscordActivity;

import org.junit.jupiter.api.*;

import standin.feather.FeatherPlugin;
import standin.server.StandInPlayer;

class ClientsAPITest extends WithServer {

    @Test
    void discordActivityReachesFeather() {
        StandInPlayer alice = server.join("Alice");
        ClientsAPI.updatePlayerDiscordActivity(alice, "https://img/x.png", "Lobby", "In lobby", "Waiting");
        DiscordActivity activity = ((FeatherPlugin) server.getPluginManager().getPlugin("Feather"))
                .getMetaService().getActivity(alice.getUniqueId());
        // Comparing with a built DiscordActivity checks that each text landed in the matching
        // field, for example the third argument as state and the fourth as details.
        assertEquals(DiscordActivity.builder().withImage("https://img/x.png").withImageText("Lobby")
                .withState("In lobby").withDetails("Waiting").build(), activity);
    }
}
