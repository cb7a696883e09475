/*
 * Tracks who hosts a game, an open/closed-style state and a broadcast cooldown, and announces the
 * hosted game to every online player. The host is kept as a UUID plus a cached name, so messages
 * can still show a name when the host player is offline. Broadcasting reads the game's name, size
 * settings and current player count at call time.
 */
package fr.renrania.core.api.game;

import fr.renrania.core.api.game.enums.GameHostState;

import java.util.ArrayList;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GameHost<G extends SimpleGame<?, ?>> {

    @Getter private final G game;
    @Getter private UUID hostUuid;
    @Getter @Setter private GameHostState hostState;
    @Getter private String hostedPlayerName;
    /**
     * Epoch milliseconds of the last announcement that went out; starting at 0 lets the first call
     * always pass the cooldown check.
     */
    @Getter private long broadcastHostCooldown = 0;
    @Getter private final ArrayList<String> bannedPlayers = new ArrayList<>();

    public GameHost(G game, UUID hostUuid, String hostedName,  boolean moveHostedPlayer) {
        this.game = game;
        this.hostUuid = hostUuid;
        hostState = GameHostState.OPEN;
        this.hostedPlayerName = hostedName;
    }

    public GameHost(G game, UUID hostUuid, String hostedName) {
        this(game, hostUuid, hostedName, true);
    }

    public GameHost(G game, Player player,  boolean moveHostedPlayer) {
        this(game, player.getUniqueId(), player.getName(), moveHostedPlayer);
    }

    public GameHost(G game, Player player) {
        this(game, player.getUniqueId(), player.getName(), true);
    }

    /**
     * The cached name is refreshed only if the new host is online; otherwise the previous host's
     * name stays in place.
     */
    public void setHostUuid(UUID uuid) {
        this.hostUuid = uuid;
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            this.hostedPlayerName = player.getName();
        }
    }

    public Player getHostPlayer() {
        return Bukkit.getPlayer(hostUuid);
    }


    public void sendDebugMessage(CommandSender player) {
        player.sendMessage("Hosted by: "+hostedPlayerName);
        player.sendMessage("Host State: "+hostState);
    }

    public void broadcastHost() {
        long currentTime = System.currentTimeMillis();
        // With a last announcement at 100000 ms, a call at 120000 ms gives 20000 < 30000 and is
        // refused, while one at 131000 ms is allowed.
        if (currentTime - broadcastHostCooldown < (30 * 1000)) {
            getHostPlayer().sendMessage("§e§lHOST §f§l▏ §cPatiente 30 secondes pour re-annoncer ton host !");
            return;
        }
        // The stamp is set only after the check passes, so refused attempts do not extend the
        // 30-second wait.
        broadcastHostCooldown  = currentTime;

        TextComponent acceptText = new TextComponent(" §a§l(CLIC POUR REJOINDRE)");
        // Clicking the suffix makes the client run the join command with this game's id.
        acceptText.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/game join "+ game.getId()));

        String gameName = game.getName();
        String gameTypeName = game.getSettings().getGameSize().getName();
        // The current player count over the size's maximum, such as "3/8".
        String playersSizeString = game.getPlayers().size() + "/" + game.getSettings().getGameSize().getMaxPlayer();

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(" ");
            player.sendMessage("§e§lANNONCE HOST");
            player.sendMessage(" §e• De: §a"+hostedPlayerName);
            player.sendMessage(" §e• Mode: §6"+gameName);
            player.sendMessage(" §e• Type: §e"+ gameTypeName);
            player.sendMessage(" §e• Joueur(s): §e"+playersSizeString);
            player.sendMessage(acceptText);
            player.sendMessage(" ");
        }
    }

}
