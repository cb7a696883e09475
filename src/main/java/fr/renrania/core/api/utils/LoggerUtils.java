/*
 * Appends a timestamped line to log.yml in the plugin's data folder. When webhook logging of
 * actions is enabled in the config, it also posts the raw message to that webhook asynchronously.
 * File errors are printed and then ignored, so the webhook step still runs after a failed write.
 */
package fr.renrania.core.api.utils;

import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.utils.discord.DiscordWebhook;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.plugin.java.JavaPlugin;

public class LoggerUtils {


    public static void logToFile(JavaPlugin plugin, String message) {
        // A null plugin is rejected before anything is written or sent.
        if (plugin == null) {
            throw new IllegalArgumentException("L'instance du plugin ne peut pas être null.");
        }


        File pluginFolder = plugin.getDataFolder();
        if (!pluginFolder.exists()) {
            pluginFolder.mkdirs();
        }

        File logFile = new File(pluginFolder, "log.yml");
        try {

            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            LocalDateTime now = LocalDateTime.now();

            // Date au format : [dd.MM.yyyy] HHhmm
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy']' HH'h'mm");
            // Because the formatter closes the bracket itself, an entry reads "[dd.MM.yyyy] HHhmm
            // : message" with the current local time.
            String timestamp = "[" + now.format(formatter) + " : ";
            String logEntry = timestamp + message;

            // FileWriter in append mode keeps earlier entries, and try-with-resources closes the
            // file on each call.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
                writer.write(logEntry);
                writer.newLine();
            }
        } catch (IOException e) {
            System.out.println("Erreur lors de la création ou de l’écriture du fichier log : " + e.getMessage());
            e.printStackTrace();
        }

        // Only the bare message goes to the webhook, without the timestamp.
        if (ConfigManager.isWebhookLoggingActionsEnabled()) {
            try {
                DiscordWebhook webhook = new DiscordWebhook(ConfigManager.getWebhookUrlLoggingActions());
                webhook.setUsername("LoggerUtils");
                webhook.setContent(message);
                webhook.sendAsync();
            } catch (Exception e) {
                System.out.println("Erreur lors de l'envoi du log au webhook : " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

}
