package fr.renrania.core.api.map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * A position inside a map, without its world: x, y, z, yaw and pitch, as read from gamemap.yml.
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class MapLocation {

    double x;
    double y;
    double z;
    float yaw;
    float pitch;
}
