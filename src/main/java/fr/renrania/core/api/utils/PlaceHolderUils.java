package fr.renrania.core.api.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceHolderUils {

    /**
     * Read once, when the class is first used; if PlaceholderAPI is enabled later, this stays
     * false.
     */
    private static final boolean placeHolderApiIsEnable;
    static {
        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI");
        placeHolderApiIsEnable = plugin != null && plugin.isEnabled();
    }

    //Return string with placeholder with placeholderApi.
    @Deprecated
    public String parsed(Player player, String text) {
        // Same behaviour as setPlaceholders, but called on an instance.
        if (!placeHolderApiIsEnable)
            return text;
        return PlaceholderAPI.setPlaceholders(player, text);
    }


    /**
     * Sets the placeholders in the provided text for the specified player.
     *
     * @param player the player for whom the placeholders will be set.
     * @param text the text containing placeholders to be replaced.
     * @return the text with placeholders replaced by the corresponding values. If the PlaceholderAPI is not enabled, returns the original text.
     */
    public static String setPlaceholders(Player player, String text) {
        if (!placeHolderApiIsEnable)
            return text;
        return PlaceholderAPI.setPlaceholders(player, text);
    }

    /**
     * Checks if the given text contains any placeholders.
     * A placeholder is typically denoted by a specific pattern, such as '%placeholder%'.
     *
     * @param text the string to check for placeholders.
     * @return true if the text contains placeholders, false otherwise or if the PlaceholderAPI is not enabled.
     */
    public static boolean containsPlaceholders(String text) {
        if (!placeHolderApiIsEnable)
            return false;
        // Without PlaceholderAPI, false is returned even for text like "%name%".
        return PlaceholderAPI.containsPlaceholders(text);
    }

}
