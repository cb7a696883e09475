// Stand-in for the PacketEvents plug-in on the stand-in server: the hooks the server and the tests
// call. install() sets the API object (one per JVM, so managers that callers keep in static fields
// stay valid across server restarts; its packet listeners are kept too), join/quit give each
// player a User with a recording StandInChannel, the version setting answers
// getServerManager().getVersion(), and interact() delivers a client INTERACT_ENTITY packet.
package standin.packets;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.protocol.player.UserProfile;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class StandInPacketEvents {

    /** System property naming the server version, like "1.8.8" or "1.20.4". */
    public static final String VERSION_PROPERTY = "standin.server.version";

    private static final Map<UUID, User> USERS = new ConcurrentHashMap<>();
    private static final StandInPacketEventsAPI API = new StandInPacketEventsAPI();
    private static volatile ServerVersion version = ServerVersion.V_1_20_4;

    private StandInPacketEvents() {
    }

    /**
     * Called by the server at start: forgets the users of an earlier start, marks the API as not
     * yet initialised, reads the version property when it is set (otherwise the current setting
     * stays) and sets the API object.
     */
    public static void install() {
        String property = System.getProperty(VERSION_PROPERTY);
        if (property != null && !property.isBlank()) {
            setVersion(parseVersion(property.trim()));
        }
        for (User user : USERS.values()) {
            user.getChannel().close();
        }
        USERS.clear();
        API.reset();
        PacketEvents.setAPI(API);
    }

    public static ServerVersion parseVersion(String releaseName) {
        for (ServerVersion candidate : ServerVersion.values()) {
            if (candidate.getReleaseName().equals(releaseName)) return candidate;
        }
        throw new IllegalArgumentException("Unknown server version: " + releaseName);
    }

    public static void setVersion(ServerVersion version) {
        StandInPacketEvents.version = version;
    }

    public static ServerVersion getVersion() {
        return version;
    }

    /** Called by the server when a player joins, before PlayerJoinEvent. */
    public static User join(Player player) {
        User user = new User(new StandInChannel(player.getName()), new UserProfile(player.getUniqueId(), player.getName()));
        User previous = USERS.put(player.getUniqueId(), user);
        if (previous != null) previous.getChannel().close();
        return user;
    }

    /** Called by the server after PlayerQuitEvent: the user goes and its channel closes. */
    public static void quit(Player player) {
        User user = USERS.remove(player.getUniqueId());
        if (user != null) user.getChannel().close();
    }

    /** The User of a joined player, or null. */
    public static User user(Player player) {
        return player == null ? null : USERS.get(player.getUniqueId());
    }

    /** The channel of a joined player. */
    public static StandInChannel channel(Player player) {
        User user = user(player);
        if (user == null) throw new IllegalStateException(player.getName() + " has no PacketEvents user");
        return user.getChannel();
    }

    /**
     * The player clicks an entity: a client INTERACT_ENTITY packet from the player's user goes to
     * the registered packet listeners in priority order, on the calling thread.
     */
    public static void interact(Player from, int entityId, WrapperPlayClientInteractEntity.InteractAction action) {
        User user = user(from);
        if (user == null) throw new IllegalStateException(from.getName() + " has no PacketEvents user");
        API.getEventManager().callEvent(new PacketReceiveEvent(user, new WrapperPlayClientInteractEntity(entityId, action)));
    }
}
