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

    public HologramEntityData(String str) {
        List<EntityData<?>> data = new ArrayList<>();
        // V_1_20 itself takes the newer branch, as ActionBar and PlayerProfile treat it.
        if(CCoreAPI.getVersion().isNewerThanOrEquals(ServerVersion.V_1_20)) {

            data.add(new EntityData<Byte>(0, EntityDataTypes.BYTE, (byte)0x20)); // Hide the stand
            data.add(new EntityData<Boolean>(3, EntityDataTypes.BOOLEAN, true)); // Show the custom name
            data.add(new EntityData<Boolean>(5, EntityDataTypes.BOOLEAN, true)); // Set no gravity
            data.add(new EntityData<Byte>(15, EntityDataTypes.BYTE, (byte)0x10)); // Marker stand

            // The newer branch wraps the name in an Optional Adventure component, while the older
            // branch sends a plain string.
            data.add(new EntityData<>(2, EntityDataTypes.OPTIONAL_ADV_COMPONENT, Optional.of(Component.text(str)))); // Entity Custom Name
        } else {
            data.add(new EntityData<Byte>(0, EntityDataTypes.BYTE, (byte)0x20)); // Hide the stand
            data.add(new EntityData<Byte>(3, EntityDataTypes.BYTE, (byte)0x01)); // Show the custom name
            data.add(new EntityData<Byte>(10, EntityDataTypes.BYTE, (byte)0x12)); // Marker stand


            data.add(new EntityData<>(2, EntityDataTypes.STRING, str)); // Entity Custom Name
        }

        // Each instance builds a new list, so lines do not share metadata.
        this.entityDatas = data;
    }


}
