// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta): the meta of a player head, whose
// owner names the player whose skin it shows.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    boolean hasOwner();

    String getOwner();

    /** Sets the owner by player name (null removes it); false when the name is too long. */
    boolean setOwner(String owner);

    @Override
    SkullMeta clone();
}
