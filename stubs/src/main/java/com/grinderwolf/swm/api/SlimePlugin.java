// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.SlimePlugin): the plug-in's API: its
// loaders, loading a world from a loader, and generating a loaded world on the server.
package com.grinderwolf.swm.api;

import com.grinderwolf.swm.api.exceptions.CorruptedWorldException;
import com.grinderwolf.swm.api.exceptions.NewerFormatException;
import com.grinderwolf.swm.api.exceptions.UnknownWorldException;
import com.grinderwolf.swm.api.exceptions.WorldInUseException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import java.io.IOException;

public interface SlimePlugin {

    /** The loader of that data source ("file"), or null. */
    SlimeLoader getLoader(String dataSource);

    SlimeWorld loadWorld(SlimeLoader loader, String worldName, boolean readOnly, SlimePropertyMap propertyMap)
            throws UnknownWorldException, IOException, CorruptedWorldException, NewerFormatException, WorldInUseException;

    /** Creates the world on the server; IllegalArgumentException when one of that name exists. */
    void generateWorld(SlimeWorld world);
}
