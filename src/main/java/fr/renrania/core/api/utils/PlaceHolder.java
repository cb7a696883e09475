package fr.renrania.core.api.utils;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Calls PlaceholderAPI directly, so the PlaceholderAPI plugin must be loaded.
 */
@Deprecated
public class PlaceHolder {

    //Permet de remplacer un placeholder dans les messages.
    public void sendMessagePlaceholder(Player player, String mess) {
        player.sendMessage(PlaceholderAPI.setPlaceholders(player, mess));
    }

    public void sendMessagePlaceholder(Player player, List<String> mess) {
        // Every line is resolved before any is sent.
        List<String> message = new ArrayList<>();
        for (String s : mess) {
            message.add(PlaceholderAPI.setPlaceholders(player, s));
        }
        for (String line : message) {
            player.sendMessage(line);
        }
    }

    //Vous renvoi la liste lore en text avec placeholder convertie.
    public List<String> setLorePlaceholder(Player player, List<String> lore) {
        // Builds a new list; the given lore is left unchanged.
        List<String> list = new ArrayList<>();
        for (String line : lore) {
            list.add(PlaceholderAPI.setPlaceholders(player, line));
        }
        return list;
    }

    //Vous renvoi la valeur du text en text avec placeholder convertie,
    public String setText(Player player, String mess) {
        return PlaceholderAPI.setPlaceholders(player, mess);
    }

    //Permet de verifier si le placeholder est écrit en format True ou False.
    public boolean isTrue(Player player, String placeholder) {
        // Only the exact text "§6True" counts as true; "True", "true" or other colours give false.
        return PlaceholderAPI.setPlaceholders(player, placeholder).equals("§6True");
    }
}
