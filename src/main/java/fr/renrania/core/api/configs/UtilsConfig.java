/*
 * Holds the utils.yml settings: two switches, each with a webhook URL, for logging actions and
 * messages to Discord, plus a debug switch. ConfigManager exposes the first four through its
 * webhook getters.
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
        @Header("# Configuration pour les Utils #"),
        @Header("#                                                                #"),
        @Header("##################################################################")
})
public class UtilsConfig extends OkaeriConfig {

    @Comment("Active ou non le système de Log les actions sur Discord")
    @Getter
    private boolean enableLogDiscord = false;

    @Comment
    @Getter
    private String logDiscordWebhookUrl = "https://discord.com/api/webhooks/0000000000000000000/XXXXXXXXXXXXXXXX";

    @Comment
    @Getter
    private boolean enableLogMessageDiscord = false;

    @Comment
    @Getter
    private String logMessageDiscordWebhookUrl = "https://discord.com/api/webhooks/0000000000000000000/XXXXXXXXXXXXXXXX";

    // ConfigManager has no shortcut for this flag. Callers read it through
    // getUtilsConfig().isEnableDebug().
    @Comment("Active ou non le système de debug de toutes les actions")
    @Getter
    private boolean enableDebug = false;


}
