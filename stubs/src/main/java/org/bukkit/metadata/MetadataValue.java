// Stand-in for the Bukkit API (org.bukkit.metadata.MetadataValue): a value a plug-in attached to an
// object under a key.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    boolean asBoolean();

    Plugin getOwningPlugin();
}
