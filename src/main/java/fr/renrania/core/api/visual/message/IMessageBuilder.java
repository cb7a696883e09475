package fr.renrania.core.api.visual.message;

import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Every setter returns the builder so calls chain. Click and hover setters act only on the
 * component most recently added, so each addText must come before the events meant for it. Calling
 * a click setter again on the same component replaces its earlier click action, because a
 * component holds only one. build and buildOne return components; getComponents exposes the list
 * itself.
 */
public interface IMessageBuilder {
    /**
     * Ajoute un texte simple à la liste des composants.
     */
    IMessageBuilder addText(String text);

    /**
     * Définit une action de clic pour le dernier composant écrit.
     * * @param action L'action (RUN_COMMAND, OPEN_URL, etc.)
     * @param value La valeur (le lien, la commande, ou le texte à copier)
     */
    IMessageBuilder setClickEvent(ClickEvent.Action action, String value);

    /**
     * Suggère une commande au joueur qui peut être envoyée immédiatement.
     * Par convention, l'action s'applique au dernier composant ajouté avec .addText().
     * Exemple : /command
     * * @param command La commande suggérée
     */
    IMessageBuilder setSuggestCommandEvent(String command);

    /**
     * Exécute une commande immédiatement au lieu de simplement la suggérer.
     * Par convention, l'action s'applique au dernier composant ajouté.
     * Exemple : /command
     * * @param command La commande à faire exécuter au joueur
     */
    IMessageBuilder setRunCommandEvent(String command);

    /**
     * Fait en sorte que ce composant stipule de suivre une page.
     * Par convention, l'action s'applique au dernier composant ajouté.
     * Exemple : https://www.google.com
     * * @param link L'adresse de la page à suivre.
     */
    IMessageBuilder setOpenUrlEvent(String link);

    /**
     * Définit le texte qui apparaît au survol (plusieurs lignes peuvent être séparées par \n).
     * Par convention, l'action s'applique au dernier composant ajouté avec .addText().
     */
    IMessageBuilder setHoverEvent(String hoverText);

    /**
     * Construit le message final.
     * @return Le TextComponent de BungeeCord.
     */
    TextComponent[] build();

    /**
     * Construit le message final.
     * @return Le premier élément de la liste TextComponent de BungeeCord.
     */
    TextComponent buildOne();

    /**
     * Récupère tous les composants du messageBuilder.
     */
    List<TextComponent> getComponents();
}
