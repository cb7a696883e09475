// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.loaders.SlimeLoader): a data source
// of slime worlds.
package com.grinderwolf.swm.api.loaders;

import com.grinderwolf.swm.api.exceptions.UnknownWorldException;
import com.grinderwolf.swm.api.exceptions.WorldInUseException;

import java.io.IOException;
import java.util.List;

public interface SlimeLoader {

    List<String> listWorlds() throws IOException;

    boolean worldExists(String worldName) throws IOException;

    /** The world's stored bytes; a writable load locks the world for the rest of the run. */
    byte[] loadWorld(String worldName, boolean readOnly) throws UnknownWorldException, WorldInUseException, IOException;
}
