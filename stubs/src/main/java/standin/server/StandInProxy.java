// Stand-in for the proxy in front of the server (the other end of the "BungeeCord" plug-in message
// channel): it reads each request (subchannel and arguments written with writeUTF), answers
// GetServers, GetServer, GetPlayerServer, PlayerCount and PlayerList from its own list of servers
// and their players
// as incoming "BungeeCord" messages through the same player's connection (delivered on the
// server's next tick, or by StandInServer.settle()), and records every request, Connect and
// ConnectOther included. This server appears in the list under getOwnName() with its online
// players.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class StandInProxy {

    /**
     * The channel the proxy listens on.
     */
    public static final String CHANNEL = "BungeeCord";

    /**
     * A request as the proxy read it: the carrier is the player whose connection it came through.
     */
    public record Request(String carrier, String subchannel, List<String> arguments) {
    }

    /**
     * A Connect (player = the carrier) or ConnectOther request.
     */
    public record ConnectRequest(String subchannel, String player, String server) {
    }

    private final StandInServer server;
    private final Map<String, List<String>> otherServers = new LinkedHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<ConnectRequest> connects = new ArrayList<>();
    private String ownName = "Lobby-1";

    StandInProxy(StandInServer server) {
        this.server = server;
    }

    public synchronized String getOwnName() {
        return ownName;
    }

    /**
     * This server's name in the proxy (default "Lobby-1").
     */
    public synchronized void setOwnName(String ownName) {
        this.ownName = ownName;
    }

    /**
     * Adds or replaces another server and the names of its players.
     */
    public synchronized void setServer(String name, List<String> players) {
        otherServers.put(name, new ArrayList<>(players));
    }

    public void setServer(String name, String... players) {
        setServer(name, Arrays.asList(players));
    }

    public synchronized void removeServer(String name) {
        otherServers.remove(name);
    }

    /**
     * This server first, then the others in the order they were set.
     */
    public synchronized List<String> getServerNames() {
        List<String> names = new ArrayList<>();
        names.add(ownName);
        names.addAll(otherServers.keySet());
        return names;
    }

    /**
     * The players of a server (this one: its online players), or null for an unknown server.
     */
    public synchronized List<String> getPlayers(String serverName) {
        if (serverName.equals(ownName)) {
            List<String> names = new ArrayList<>();
            for (Player player : server.getOnlinePlayers()) {
                names.add(player.getName());
            }
            return names;
        }
        List<String> players = otherServers.get(serverName);
        return players == null ? null : new ArrayList<>(players);
    }

    private synchronized List<String> allPlayers() {
        List<String> all = new ArrayList<>();
        for (String name : getServerNames()) {
            all.addAll(getPlayers(name));
        }
        return all;
    }

    /**
     * Every request received so far, in order.
     */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    /**
     * The Connect and ConnectOther requests received so far, in order.
     */
    public synchronized List<ConnectRequest> getConnectRequests() {
        return new ArrayList<>(connects);
    }

    public synchronized void clearRecords() {
        requests.clear();
        connects.clear();
    }

    /**
     * A message a plug-in sent on the proxy's channel through the carrier's connection.
     */
    void receive(StandInPlayer carrier, byte[] message) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        String subchannel;
        try {
            subchannel = in.readUTF();
        } catch (IOException e) {
            server.getLogger().warning("[proxy] unreadable message from " + carrier.getName());
            return;
        }
        // Arguments are read as UTF strings while they parse; a binary payload ends the list.
        List<String> arguments = new ArrayList<>();
        try {
            while (in.available() > 0) {
                arguments.add(in.readUTF());
            }
        } catch (IOException e) {
            // Keep what was read.
        }
        server.logConsole("[proxy] " + carrier.getName() + ": " + subchannel
                + (arguments.isEmpty() ? "" : " " + String.join(" ", arguments)));
        byte[] reply;
        synchronized (this) {
            requests.add(new Request(carrier.getName(), subchannel, List.copyOf(arguments)));
            reply = answer(carrier, subchannel, arguments);
        }
        if (reply != null) {
            server.queueIncoming(carrier, CHANNEL, reply);
        }
    }

    private byte[] answer(StandInPlayer carrier, String subchannel, List<String> arguments) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            switch (subchannel) {
                case "GetServers" -> {
                    out.writeUTF("GetServers");
                    out.writeUTF(String.join(", ", getServerNames()));
                }
                case "GetServer" -> {
                    out.writeUTF("GetServer");
                    out.writeUTF(ownName);
                }
                case "GetPlayerServer" -> {
                    String name = arguments.isEmpty() ? "" : arguments.get(0);
                    String found = null;
                    for (String serverName : getServerNames()) {
                        if (getPlayers(serverName).contains(name)) found = serverName;
                    }
                    if (found == null) {
                        return null;
                    }
                    out.writeUTF("GetPlayerServer");
                    out.writeUTF(name);
                    out.writeUTF(found);
                }
                case "PlayerCount" -> {
                    String target = arguments.isEmpty() ? "" : arguments.get(0);
                    List<String> players = target.equals("ALL") ? allPlayers() : getPlayers(target);
                    if (players == null) {
                        return null;
                    }
                    out.writeUTF("PlayerCount");
                    out.writeUTF(target);
                    out.writeInt(players.size());
                }
                case "PlayerList" -> {
                    String target = arguments.isEmpty() ? "" : arguments.get(0);
                    List<String> players = target.equals("ALL") ? allPlayers() : getPlayers(target);
                    if (players == null) {
                        return null;
                    }
                    out.writeUTF("PlayerList");
                    out.writeUTF(target);
                    out.writeUTF(String.join(", ", players));
                }
                case "Connect" -> {
                    connects.add(new ConnectRequest("Connect", carrier.getName(),
                            arguments.isEmpty() ? null : arguments.get(0)));
                    return null;
                }
                case "ConnectOther" -> {
                    connects.add(new ConnectRequest("ConnectOther", arguments.isEmpty() ? null : arguments.get(0),
                            arguments.size() < 2 ? null : arguments.get(1)));
                    return null;
                }
                default -> {
                    return null;
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
