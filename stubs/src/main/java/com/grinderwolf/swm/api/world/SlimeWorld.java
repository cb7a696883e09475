// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.world.SlimeWorld): a world loaded
// from a loader, not yet on the server.
package com.grinderwolf.swm.api.world;

public interface SlimeWorld {

    String getName();

    /** A copy under another name, tied to no loader (never saved). */
    SlimeWorld clone(String worldName);
}
