package fr.renrania.core.api.game.party;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;

/**
 * A group of players led by one of them. The leader is a member too, the first one.
 */
@Getter
public class GameParty {

    private final UUID leader;
    private final List<UUID> members;

    public GameParty(UUID leader) {
        this.leader = leader;
        this.members = new ArrayList<>();
        this.members.add(leader);
    }

    public void addMember(UUID uuid) {
        if (!this.members.contains(uuid))
            this.members.add(uuid);
    }

    public int getSize() {
        return this.members.size();
    }
}
