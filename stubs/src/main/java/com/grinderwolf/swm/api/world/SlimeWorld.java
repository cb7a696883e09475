// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.world.SlimeWorld): a world loaded
// from a loader, not yet on the server.
package com.grinderwolf.swm.api.world;

import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

public interface SlimeWorld {

    String getName();

    SlimePropertyMap getPropertyMap();

    /** A copy under another name, tied to no loader (never saved). */
    SlimeWorld clone(String worldName);
}
