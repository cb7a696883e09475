/*
 * Ten team colours, each bundling a display label, a priority and matching chat, dye and Color
 * values, plus a banner data number. Lombok generates the constructor and getters, so argument
 * order must match field order. TeamGui uses the dye colour's wool data for team buttons and
 * passes the priority to NameTag.set.
 */
package fr.renrania.core.api.game.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;

@Getter
@AllArgsConstructor
public enum GameTeamColor {
    RED("Rouge", 0, ChatColor.RED, DyeColor.RED, Color.RED, 1),
    BLUE("Bleu",  1, ChatColor.BLUE, DyeColor.BLUE, Color.BLUE, 4),
    GREEN("Vert",  2, ChatColor.GREEN, DyeColor.LIME, Color.LIME, 10),
    YELLOW("Jaune",  3, ChatColor.YELLOW, DyeColor.YELLOW, Color.YELLOW, 11),
    PURPLE("Violet",  4, ChatColor.DARK_PURPLE, DyeColor.PURPLE, Color.PURPLE, 5),
    CYAN("Cyan",  5, ChatColor.DARK_AQUA, DyeColor.CYAN, Color.TEAL, 6),
    ORANGE("Orange",  6, ChatColor.GOLD, DyeColor.ORANGE, Color.ORANGE, 14),
    BLACK("Noir",  7, ChatColor.DARK_GRAY, DyeColor.BLACK, Color.GRAY, 8),
    AQUA("Aqua",  8, ChatColor.AQUA, DyeColor.LIGHT_BLUE, Color.AQUA, 12),
    PINK("Rose",  9, ChatColor.LIGHT_PURPLE, DyeColor.PINK, Color.FUCHSIA, 9);
    /**
     * getName() returns this label, such as "Rouge", while the built-in name() still returns the
     * constant's identifier, such as RED.
     */
    private final String name;
    /**
     * Runs 0 to 9 in declaration order.
     */
    private final int priority;
    private final ChatColor chatColor;
    private final DyeColor dyeColor;
    private final Color color;
    private final int bannerDataColor;
}
