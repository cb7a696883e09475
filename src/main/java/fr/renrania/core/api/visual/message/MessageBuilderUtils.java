package fr.renrania.core.api.visual.message;

import fr.renrania.core.api.player.action.PlayerMessageObject;

/**
 * Both builders make one component. Its click runs "/chatreport <id>"; for example, id 42 gives
 * "/chatreport 42". Only the hover text depends on the language.
 */
public class MessageBuilderUtils {

    /**
     * Retourne un MessageBuilder qui offre un composant simple au joueur pour le report d'un message.
     * Le pseudo provient de {@link PlayerMessageObject#playerName()}.
     * @param  playerMessageObject L'objet contenant les données liés au PlayerMessage.
     * @return MessageBuilder comportant un "⚑" et la possibilité des cliquer dessus.
     */
    public static MessageBuilder getFrenchReportComponent(PlayerMessageObject playerMessageObject) {
        // addText must come first, because the hover and click setters attach to the last
        // component and are ignored on an empty builder.
        return new MessageBuilder()
                .addText("§7⚑ ")
                .setHoverEvent("§cClique ici pour signaler le message de " + playerMessageObject.playerName())
                .setRunCommandEvent("/chatreport " + playerMessageObject.id());
    }

    /**
     * Retourne un MessageBuilder qui offre un composant simple au joueur pour le report d'un message.
     * Le pseudo provient de {@link PlayerMessageObject#playerName()}.
     * @param  playerMessageObject L'objet contenant les données liés au PlayerMessage.
     * @return MessageBuilder comportant un "⚑" et la possibilité des cliquer dessus.
     */
    public static MessageBuilder getEnglishReportComponent(PlayerMessageObject playerMessageObject) {
        return new MessageBuilder()
                .addText("§7⚑ ")
                .setHoverEvent("§cClick to report message from " + playerMessageObject.playerName())
                .setRunCommandEvent("/chatreport " + playerMessageObject.id());
    }

}
