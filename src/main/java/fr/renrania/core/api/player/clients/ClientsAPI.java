/*
 * Pushes a Discord rich-presence activity to a player's Feather client through a MetaService held
 * in a static field.
 */
package fr.renrania.core.api.player.clients;

import net.digitalingot.feather.serverapi.api.FeatherAPI;
import net.digitalingot.feather.serverapi.api.meta.DiscordActivity;
import net.digitalingot.feather.serverapi.api.meta.MetaService;

import org.bukkit.entity.Player;

public class ClientsAPI {

    private static MetaService metaService;

    /**
     * The constructor only stores the service statically, so an instance must be created before
     * updatePlayerDiscordActivity is called.
     */
    public ClientsAPI(MetaService metaService){
        ClientsAPI.metaService = metaService;
    }

    public static void updatePlayerDiscordActivity(Player player, String imageLink, String imageText, String state, String details){
        DiscordActivity activity = DiscordActivity.builder()
                .withImage(imageLink)
                .withImageText(imageText)
                .withState(state)
                .withDetails(details)
                .build();
        // Looks up the Feather player by UUID and sends the built activity to that player.
        metaService.updateDiscordActivity(FeatherAPI.getPlayerService().getPlayer(player.getUniqueId()), activity);
    }

    public static String getPlayerClient(){
        return "null";
    }

}
