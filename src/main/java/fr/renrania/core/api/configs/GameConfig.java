/*
 * Holds the game settings read from game.yml: switches that are all off by default, plus the
 * identifier length and the delay for clearing empty games. No setters are declared, so values
 * change by editing the file and calling ConfigManager.reload.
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
        @Header("# Configuration pour les games #"),
        @Header("#                                                                #"),
        @Header("##################################################################")
})
public class GameConfig extends OkaeriConfig {

    @Comment("Active ou non le système")
    @Getter
    private boolean enable = false;

    @Comment("Représente la longueur (en caractères) de l'identifiant unique généré pour chaque partie.")
    @Getter
    private int gameIdentifierLength = 0;

    @Comment("Active ou non le forçage pour rejoindre la première game disponible, à ne pas activer si il y a plusieurs games")
    @Getter
    private boolean forceJoinGame = false;

    @Comment("Active ou non les informations de l'identifiant de la partie dans le profil redis player (s'update quand on join ou leave la partie)")
    @Getter
    private boolean redisPlayerCache = false;

    @Comment("Active ou non les informations complète d'une partie depuis du cache redis")
    @Getter
    private boolean redisGameCache = false;

    @Comment("Active ou non le clear des games automatiquement si il y a aucun joueur dedans")
    @Getter
    private boolean clearEmptyGame = false;

    // 1800 ticks is 90 seconds at the server's normal rate of 20 ticks per second.
    @Comment("Délai en tick du clear des games")
    @Getter
    private long clearEmptyGameTickDelay = 1800L;
}
