/*
 * Exchanges BungeeCord plugin messages with the proxy over the "BungeeCord" channel. Each request
 * writes a subchannel name and its arguments as UTF strings and is sent from an async task.
 * Replies arrive in onPluginMessageReceived, which stores them in static maps and fields, so the
 * getters return what the last reply stored rather than a live answer. init registers the
 * channels, asks for the server list and this server's name, and repeats that every 60 ticks; each
 * GetServers reply in turn asks for every listed server's player count and player list. Count and
 * list keys are lower-cased server names, while serversList keeps the proxy's spelling.
 */
package fr.renrania.core.api.bungeecord;

import fr.renrania.core.api.CCoreAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class BungeeServer implements PluginMessageListener {
    /**
     * Keyed by lower-cased server name; a server with no reply yet reads as 0 through
     * getPlayerCount.
     */
    private static final Map<String, Integer> playerCount = new ConcurrentHashMap<>();
    @Getter private static final Map<String, List<String>> playersList = new ConcurrentHashMap<>();
    /**
     * The server of each player named in a GetPlayerServer reply.
     */
    private static final Map<String, String> playerServers = new ConcurrentHashMap<>();
    /**
     * Replaced as a whole by each GetServers reply and empty until the first one; a loop keeps
     * iterating the list that was current when it started.
     */
    @Getter public static List<String> serversList = new ArrayList<>();
    /**
     * Empty string until the first GetServer reply.
     */
    @Getter private static String currentServer = "";
    @Getter private static BungeeServer instance;
    @Getter private final Plugin plugin;

    public BungeeServer() {
        // The plugin is captured at construction, so this needs CCoreAPI.init to have run first.
        this.plugin = CCoreAPI.getPlugin();
    }

    public void init() {
        instance = this;
        registerChannels();
        reload();
        // Both delay and period are 60 ticks, about three seconds at the normal 20 ticks per
        // second; reload itself only queues two more async sends.
        getPlugin().getServer().getScheduler().runTaskTimerAsynchronously(getPlugin(), () -> reload(), 60L, 60L);
        Bukkit.getMessenger().registerOutgoingPluginChannel(getPlugin(), "send:command");
    }

    public static void disable() {
        CCoreAPI.getPlugin().getServer().getMessenger().unregisterOutgoingPluginChannel(CCoreAPI.getPlugin(), "BungeeCord");
        CCoreAPI.getPlugin().getServer().getMessenger().unregisterIncomingPluginChannel(CCoreAPI.getPlugin(), "BungeeCord");
    }

    public static int getPlayerCount(String server) {
        // Lower-casing matches the keys stored on reply, so "Lobby" and "lobby" read the same
        // entry.
        return playerCount.getOrDefault(server.toLowerCase(), 0);
    }

    public static List<String> getPlayersList(String server) {
        // Gives null, not an empty list, for a server with no PlayerList reply yet.
        return BungeeServer.getPlayersList().getOrDefault(server.toLowerCase(), null);
    }

    public static int getTotalPlayerCount() {
        int players = 0;
        // Only servers in the last GetServers reply are summed: with counts of lobby 5 and game1
        // 3, the total is 8.
        for (String server : serversList) {
            players += BungeeServer.getPlayerCount(server);
        }
        return players;
    }

    public static String getPlayerServer(String playerName) {
        Plugin plugin = CCoreAPI.getPlugin();
        // The request is sent on an async task and this method does not wait for any answer: it
        // returns the server kept from the last answer, null until the proxy has answered.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try (ByteArrayOutputStream b = new ByteArrayOutputStream();
                 DataOutputStream out = new DataOutputStream(b)) {
                out.writeUTF("GetPlayerServer");
                out.writeUTF(playerName);
                // Bukkit sends server-wide plugin messages through an online player's connection,
                // so with nobody online the request does not go out.
                plugin.getServer().sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Lookup is by the exact string passed, matched against the name the reply carried.
        return playerServers.get(playerName);
    }

    public static List<String> getTotalPlayersList() {
        List<String> playersList = new ArrayList<>();
        // Order follows the map's iteration, which is unspecified.
        for (List<String> server : BungeeServer.getPlayersList().values()) {
            playersList.addAll(server);
        }
        return playersList;
    }

    public static List<String> getServersListStartWith(String nameStart) {
        List<String> list = new ArrayList<>();
        for (String s : BungeeServer.getServersList()) {
            // The prefix test is case-sensitive and runs on the proxy's spelling of each name.
            if (s.startsWith(nameStart)) {
                list.add(s);
            }
        }
        System.out.println("Servers starting with " + nameStart + ": " + list);
        return list;
    }

    public static String getRandomServerListStartWith(String nameStart) {
        List<String> servers = new ArrayList<>(BungeeServer.getServersList());
        List<String> list = new ArrayList<>();
        for (String s : servers) {
            if (s.startsWith(nameStart)) {
                list.add(s);
            }
        }
        System.out.println("Servers starting with " + nameStart + ": " + list);
        // One match is picked uniformly at random: with game1, game2 and lobby and the prefix
        // "game", each game server has half the chance; no match gives null.
        String result = list.isEmpty() ? null : list.get(ThreadLocalRandom.current().nextInt(list.size()));
        System.out.println("Random server selected: " + result);
        return result;
    }

    public static String getRandomServersList() {
        List<String> list = BungeeServer.getServersList();
        // Null when no server list has arrived yet.
        return list.isEmpty() ? null : list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }

    /**
     * Returns the total players on matching servers, not the number of servers: game1 with 4 and
     * game2 with 6 give 10.
     */
    public static int getServerCountByStartName(String nameServer) {
        int numbers = 0;
        for (String serverName : BungeeServer.getServersList()) {
            if (serverName.startsWith(nameServer)) {
                numbers += BungeeServer.getPlayerCount(serverName);
            }
        }
        return numbers;
    }

    public static String getPlayerServer(Player target) {
        if (target == null) return null;
        Plugin plugin = CCoreAPI.getPlugin();
        // Sent through the target's own connection. An online player is on this server, so the
        // answer is currentServer, the name the proxy gave it ("" until the first GetServer reply).
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try (ByteArrayOutputStream b = new ByteArrayOutputStream();
                 DataOutputStream out = new DataOutputStream(b)) {
                out.writeUTF("GetPlayerServer");
                out.writeUTF(target.getName());
                // This request travels through the target's own connection, unlike the overload
                // that takes a name.
                target.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        return currentServer;
    }
    public static void reload() {
        fetchServers();
        fetchCurrentServer();
    }

    public void registerChannels() {
        getPlugin().getServer().getMessenger().registerOutgoingPluginChannel(plugin, "BungeeCord");
        getPlugin().getServer().getMessenger().registerIncomingPluginChannel(plugin, "BungeeCord", this);
    }

    /**
     * Connect is sent through the player's own connection, which tells the proxy to move that
     * player.
     */
    public static void connectToServer(Player player, String server) {
        Plugin plugin = CCoreAPI.getPlugin();
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("Connect");
                out.writeUTF(server);
                player.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Writes dataType then data as UTF strings on the given channel; Bukkit sends only on channels
     * registered as outgoing, and any failure here is dropped silently.
     */
    public void sendData(String channel, String dataType, String data) {
        getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF(dataType);
                out.writeUTF(data);
                getPlugin().getServer().sendPluginMessage(getPlugin(), channel, b.toByteArray());
            } catch (Exception ignored) {}
        });
    }

    /**
     * ConnectOther names the player, so the proxy can move someone who is not on this server; it
     * still needs an online player here to carry the message.
     */
    public void connectServer(String player, String server) {
        getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("ConnectOther");
                out.writeUTF(player);
                out.writeUTF(server);
                getPlugin().getServer().sendPluginMessage(getPlugin(), "BungeeCord", b.toByteArray());
            } catch (Exception ignored) {}
        });
    }

    /**
     * The reply is handled in the GetServers case below, which also refreshes counts and lists.
     */
    public static void fetchServers() {
        Plugin plugin = CCoreAPI.getPlugin();
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("GetServers");
                plugin.getServer().sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * The reply sets currentServer.
     */
    public static void fetchCurrentServer() {
        Plugin plugin = CCoreAPI.getPlugin();
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("GetServer");
                plugin.getServer().sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public static void ifServerOnline(String server) {
        Plugin plugin = CCoreAPI.getPlugin();
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("IsServerOnline");
                out.writeUTF(server);
                plugin.getServer().sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public void fetchPlayerCount(String server) {
        // Uses CCoreAPI's scheduler, the same server scheduler the other sends use.
        CCoreAPI.getScheduler().runTaskAsynchronously(getPlugin(), () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("PlayerCount");
                out.writeUTF(server);
                getPlugin().getServer().sendPluginMessage(getPlugin(), "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public void fetchPlayerList(String server) {
        getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), () -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            try {
                out.writeUTF("PlayerList");
                out.writeUTF(server);
                getPlugin().getServer().sendPluginMessage(getPlugin(), "BungeeCord", b.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public void fetchPlayerCount() {
        // Sends one request per server in the current list; it is called from each GetServers
        // reply, so it uses the fresh list.
        for (String server : serversList) {
            fetchPlayerCount(server);
        }
    }

    public void fetchPlayersList() {
        for (String server : serversList) {
            fetchPlayerList(server);
        }
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        try {
            // Each reply starts with the subchannel name, followed by that subchannel's fields in
            // order.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
            String subchannel = in.readUTF();
            switch (subchannel) {
                case "PlayerCount" -> {
                    String server = in.readUTF();
                    // The server name comes before the count, so it must be read first.
                    playerCount.put(server.toLowerCase(), in.readInt());
                }
                case "PlayerList" -> {
                    String server = in.readUTF();
                    // Names are separated by ", ". An empty server yields an empty list.
                    String names = in.readUTF();
                    playersList.put(server.toLowerCase(), names.isEmpty() ? List.of() : Arrays.asList(names.split(", ")));
                }
                case "GetServers" -> {
                    // The proxy joins server names with ", ".
                    String[] servers = in.readUTF().split(", ");
                    serversList = Arrays.asList(servers);
                    // Each new server list at once requests counts and player lists for every
                    // server in it.
                    fetchPlayerCount();
                    fetchPlayersList();
                }
                case "GetPlayerServer" -> {
                    String name = in.readUTF();
                    // The player name is read before that player's server.
                    playerServers.put(name, in.readUTF());
                }
                case "GetServer" -> {
                    currentServer = in.readUTF();
                }
                // Other subchannels are ignored.
                default -> {
                }
            }
        } catch (Exception e) {
            // A malformed reply is printed and dropped, and earlier cached values stay.
            e.printStackTrace();
        }
    }

    public void sendAllfromThis(String serverFrom, String serverTo) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // getPlayerServer(Player) returns currentServer for every player, so either all online
            // players move or none do; the match ignores case, so "Lobby" equals "lobby".
            if (BungeeServer.getPlayerServer(player).equalsIgnoreCase(serverFrom)) {
                connectToServer(player, serverTo);
            }
        }
    }
}
