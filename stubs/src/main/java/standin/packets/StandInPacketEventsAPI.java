// Stand-in for PacketEvents' API object (com.github.retrooper.packetevents.PacketEventsAPI) on the
// stand-in server: its managers read the users and the version kept by StandInPacketEvents.
package standin.packets;

import com.github.retrooper.packetevents.PacketEventsAPI;
import com.github.retrooper.packetevents.event.EventManager;
import com.github.retrooper.packetevents.manager.player.PlayerManager;
import com.github.retrooper.packetevents.manager.protocol.ProtocolManager;
import com.github.retrooper.packetevents.manager.server.ServerManager;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import org.bukkit.entity.Player;

final class StandInPacketEventsAPI extends PacketEventsAPI {

    private final EventManager eventManager = new EventManager();
    private volatile boolean initialized;

    private final ServerManager serverManager = StandInPacketEvents::getVersion;

    private final PlayerManager playerManager = new PlayerManager() {
        @Override
        public User getUser(Object player) {
            return player instanceof Player ? StandInPacketEvents.user((Player) player) : null;
        }

        @Override
        public void sendPacket(Object player, PacketWrapper<?> wrapper) {
            User user = getUser(player);
            if (user != null) user.sendPacket(wrapper);
        }
    };

    private final ProtocolManager protocolManager = new ProtocolManager() {
        // Records the wrapper object itself on the channel, where PacketEvents would encode it
        // into bytes and write those to the connection.
        @Override
        public void sendPacket(Object channel, PacketWrapper<?> wrapper) {
            channel(channel).send(wrapper);
        }

        @Override
        public void sendPackets(Object channel, Object... packets) {
            StandInChannel target = channel(channel);
            for (Object packet : packets) target.send(packet);
        }

        @Override
        public void writePacket(Object channel, PacketWrapper<?> wrapper) {
            channel(channel).write(wrapper);
        }

        @Override
        public void writePackets(Object channel, Object... packets) {
            StandInChannel target = channel(channel);
            for (Object packet : packets) target.write(packet);
        }
    };

    private static StandInChannel channel(Object channel) {
        if (channel instanceof StandInChannel) return (StandInChannel) channel;
        if (channel instanceof User) return ((User) channel).getChannel();
        throw new IllegalArgumentException("Not a channel: " + channel);
    }

    void reset() {
        initialized = false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only sets the flag that isInitialized() reports, unlike PacketEvents' own init(), which also
     * sets up its packet injection.
     */
    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public ServerManager getServerManager() {
        return serverManager;
    }

    @Override
    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    @Override
    public EventManager getEventManager() {
        return eventManager;
    }
}
