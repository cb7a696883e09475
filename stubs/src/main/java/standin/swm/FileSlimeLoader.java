// Stand-in for SlimeWorldManager's "file" loader (a com.grinderwolf.swm.api.loaders.SlimeLoader):
// the worlds are the <name>.slime files of one folder of the server.
package standin.swm;

import com.grinderwolf.swm.api.exceptions.UnknownWorldException;
import com.grinderwolf.swm.api.exceptions.WorldInUseException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FileSlimeLoader implements SlimeLoader {

    public static final String EXTENSION = ".slime";

    private final File folder;
    private final Set<String> locked = ConcurrentHashMap.newKeySet();

    public FileSlimeLoader(File folder) {
        this.folder = folder;
    }

    public File getFile(String worldName) {
        return new File(folder, worldName + EXTENSION);
    }

    @Override
    public List<String> listWorlds() throws IOException {
        List<String> names = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(EXTENSION));
        if (files == null) {
            if (folder.exists() && !folder.isDirectory()) throw new IOException(folder + " is not a folder");
            return names;
        }
        for (File file : files) {
            if (file.isFile()) names.add(file.getName().substring(0, file.getName().length() - EXTENSION.length()));
        }
        Collections.sort(names);
        return names;
    }

    @Override
    public boolean worldExists(String worldName) {
        return getFile(worldName).isFile();
    }

    @Override
    public byte[] loadWorld(String worldName, boolean readOnly) throws UnknownWorldException, WorldInUseException, IOException {
        if (!worldExists(worldName)) throw new UnknownWorldException(worldName);
        // The lock is only a name kept in memory, unlike SlimeWorldManager's file loader, which
        // takes an operating-system lock on the world file itself.
        if (!readOnly && !locked.add(worldName)) throw new WorldInUseException(worldName);
        return Files.readAllBytes(getFile(worldName).toPath());
    }
}
