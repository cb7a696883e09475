// Stand-in for SlimeWorldManager's loaded world (a com.grinderwolf.swm.api.world.SlimeWorld):
// name, stored bytes and properties.
package standin.swm;

import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

public final class StandInSlimeWorld implements SlimeWorld {

    private final String name;
    private final byte[] data;
    private final SlimePropertyMap propertyMap;

    public StandInSlimeWorld(String name, byte[] data, SlimePropertyMap propertyMap) {
        this.name = name;
        this.data = data;
        this.propertyMap = propertyMap;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public SlimeWorld clone(String worldName) {
        // Any other name passes here, even the world's own, unlike SlimeWorldManager, which
        // rejects a clone named like the original.
        if (worldName == null || worldName.isEmpty()) throw new IllegalArgumentException("A clone needs a name");
        return new StandInSlimeWorld(worldName, data.clone(), propertyMap.copy());
    }

    @Override
    public String toString() {
        return "SlimeWorld{" + name + ", " + propertyMap + "}";
    }
}
