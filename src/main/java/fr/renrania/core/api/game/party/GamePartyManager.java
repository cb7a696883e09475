package fr.renrania.core.api.game.party;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.entity.Player;

/**
 * Parties by member: each member's UUID points to the party they are in.
 */
public class GamePartyManager {

    private final ConcurrentMap<UUID, GameParty> parties = new ConcurrentHashMap<>();

    /**
     * The leader creates the party and is its first member.
     */
    public GameParty createParty(Player leader) {
        GameParty gameParty = new GameParty(leader.getUniqueId());
        this.parties.put(leader.getUniqueId(), gameParty);
        return gameParty;
    }

    public void joinParty(Player player, GameParty gameParty) {
        gameParty.addMember(player.getUniqueId());
        this.parties.put(player.getUniqueId(), gameParty);
    }

    public Optional<GameParty> getParty(Player player) {
        return Optional.ofNullable(this.parties.get(player.getUniqueId()));
    }

    public boolean isPartyLeader(Player player) {
        return this.getParty(player).map(gameParty -> gameParty.getLeader().equals(player.getUniqueId())).orElse(false);
    }
}
