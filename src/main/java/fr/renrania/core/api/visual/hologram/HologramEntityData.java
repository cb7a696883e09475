package fr.renrania.core.api.visual.hologram;

import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.entity.data.EntityData;
import com.github.retrooper.packetevents.protocol.entity.data.EntityDataTypes;

import fr.renrania.core.api.CCoreAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.Getter;

import net.kyori.adventure.text.Component;

/**
 * Metadata indexes and value types differ by server version, so the list is built per version.
 */
@Getter
public class HologramEntityData implements Cloneable {

    private List<EntityData<?>> entityDatas;

    public HologramEntityData(String text) {
        List<EntityData<?>> data = new ArrayList<>();
        ServerVersion version = CCoreAPI.getVersion();
        // From 1.10 no gravity is an entity field. The stand's flags move with the fields added
        // before them: index 11 up to 1.13, 13 in 1.14, 14 in 1.15 and 1.16, 15 from 1.17.
        if(version.isNewerThanOrEquals(ServerVersion.V_1_10)) {
            int flags = version.isNewerThanOrEquals(ServerVersion.V_1_17) ? 15 : version.isNewerThanOrEquals(ServerVersion.V_1_15) ? 14
                    : version.isNewerThanOrEquals(ServerVersion.V_1_14) ? 13 : 11;

            data.add(new EntityData<Byte>(0, EntityDataTypes.BYTE, (byte)0x20)); // Hide the stand
            data.add(new EntityData<Boolean>(3, EntityDataTypes.BOOLEAN, true)); // Show the custom name
            data.add(new EntityData<Boolean>(5, EntityDataTypes.BOOLEAN, true)); // Set no gravity
            data.add(new EntityData<Byte>(flags, EntityDataTypes.BYTE, (byte)0x10)); // Marker stand

            // From 1.13 the name is an Optional Adventure component, before it a plain string.
            if (version.isNewerThanOrEquals(ServerVersion.V_1_13))
                data.add(new EntityData<>(2, EntityDataTypes.OPTIONAL_ADV_COMPONENT, Optional.of(Component.text(text)))); // Entity Custom Name
            else
                data.add(new EntityData<>(2, EntityDataTypes.STRING, text)); // Entity Custom Name
        } else {
            data.add(new EntityData<Byte>(0, EntityDataTypes.BYTE, (byte)0x20)); // Hide the stand
            // 1.9 reads the name's visibility as a boolean, 1.8 as a byte
            if (version.isNewerThanOrEquals(ServerVersion.V_1_9))
                data.add(new EntityData<Boolean>(3, EntityDataTypes.BOOLEAN, true)); // Show the custom name
            else
                data.add(new EntityData<Byte>(3, EntityDataTypes.BYTE, (byte)0x01)); // Show the custom name
            data.add(new EntityData<Byte>(10, EntityDataTypes.BYTE, (byte)0x12)); // Marker stand


            data.add(new EntityData<>(2, EntityDataTypes.STRING, text)); // Entity Custom Name
        }

        // Each instance builds a new list, so lines do not share metadata.
        this.entityDatas = data;
    }


}
