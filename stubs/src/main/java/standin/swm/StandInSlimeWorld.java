// Stand-in for SlimeWorldManager's loaded world (a com.grinderwolf.swm.api.world.SlimeWorld):
// name, stored bytes, properties, and the loader it came from (none for a clone).
package standin.swm;

import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

public final class StandInSlimeWorld implements SlimeWorld {

    private final String name;
    private final SlimeLoader loader;
    private final byte[] data;
    private final SlimePropertyMap propertyMap;
    private final boolean readOnly;

    public StandInSlimeWorld(String name, SlimeLoader loader, byte[] data, SlimePropertyMap propertyMap, boolean readOnly) {
        this.name = name;
        this.loader = loader;
        this.data = data;
        this.propertyMap = propertyMap;
        this.readOnly = readOnly;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public SlimePropertyMap getPropertyMap() {
        return propertyMap;
    }

    public SlimeLoader getLoader() {
        return loader;
    }

    public byte[] getData() {
        return data.clone();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public SlimeWorld clone(String worldName) {
        if (worldName == null || worldName.isEmpty()) throw new IllegalArgumentException("A clone needs a name");
        return new StandInSlimeWorld(worldName, null, data.clone(), propertyMap.copy(), false);
    }

    @Override
    public String toString() {
        return "SlimeWorld{" + name + ", " + propertyMap + "}";
    }
}
