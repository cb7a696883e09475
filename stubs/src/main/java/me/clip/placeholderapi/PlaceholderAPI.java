// Stand-in for PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI): replaces %player_name% with
// the player's name; other placeholders are left as written.
package me.clip.placeholderapi;

import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%[^%\\s]+%");

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        if (text == null || player == null) return text;
        return text.replace("%player_name%", player.getName());
    }

    public static boolean containsPlaceholders(String text) {
        return text != null && PLACEHOLDER.matcher(text).find();
    }
}
