/*
 * Holds the general settings read from config.yml: on/off switches and webhook URLs for the
 * insult/provocation logs and for database prevention. The library maps each field to a YAML key,
 * writes the @Comment text above it and puts the @Headers block at the top of the file.
 */
package fr.renrania.core.api.configs;

import eu.okaeri.configs.OkaeriConfig;
import eu.okaeri.configs.annotation.Comment;
import eu.okaeri.configs.annotation.Header;
import eu.okaeri.configs.annotation.Headers;

import lombok.Getter;

@Headers({
        @Header("##################################################################"),
        @Header("#                                                                #"),
        @Header("# Configuration générale du CCore #"),
        @Header("#                                                                #"),
        @Header("##################################################################")
})
public class ConfigYml extends OkaeriConfig {

    @Comment("Active ou non le système de logs d'insultes / provocation")
    @Getter
    private boolean enableProvocationSystem = false;

    // This default is only what saveDefaults writes into a new file. The getter returns the value
    // read from config.yml.
    @Comment("Mettre le webhook discord pour les logs d'insultes / provocation (le changer)")
    @Getter
    private String discordProvocationWebhook = "https://discord.com/api/webhooks/123456789012345678/abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Comment("Active ou non le système de prévention pour les databases.")
    @Getter
    private boolean enableDatabasePrevention = false;

    @Comment("Mettre le webhook discord pour les logs de la database (le changer)")
    @Getter
    private String discordDatabaseWebhook = "https://discord.com/api/webhooks/123456789";
}
