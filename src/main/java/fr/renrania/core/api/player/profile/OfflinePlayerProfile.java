/*
 * Data holder for a stored player, with Lombok accessors; getName and getUUID satisfy PlayerData
 * from the stored fields.
 */
package fr.renrania.core.api.player.profile;

import fr.renrania.core.api.player.PlayerData;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class OfflinePlayerProfile extends PlayerData {

    String playerName;
    UUID uuid;
    int lastJoin;
    int firstJoin;
    int timePlayed;

    public String getName() {
        return playerName;
    }

    public UUID getUUID() {
        return uuid;
    }

}
