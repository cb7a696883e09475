package fr.renrania.core.api.server;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

@Deprecated
public class ServerAPI {

    //On execute une commande pour l'api
    public static void ExecuteCommand(String command) {
        try {
            // The command runs as the console, so no player permission applies; any exception is
            // printed, never passed on.
            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
            Bukkit.dispatchCommand(console, command);
            System.out.println("Commande exécutée avec succès.");

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    //On envoit un message à toute les personnes dans un monde
    public static void broadcastMessageInWorld(String worldName, String message) {
        // An unknown world name makes getWorld return null, so this line throws.
        Bukkit.getWorld(worldName).getPlayers().forEach(player -> player.sendMessage(message));
    }
}
