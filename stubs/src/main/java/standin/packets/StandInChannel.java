// Stand-in for a player's network channel under PacketEvents (the Object that User.getChannel()
// gives): it records, in order, every packet written (queued) and every packet delivered (sent at
// once, or written then flushed), as the wrapper objects. Packets sent or written after close()
// (the player quit) are dropped.
package standin.packets;

import java.util.ArrayList;
import java.util.List;

public final class StandInChannel {

    private final String name;
    private final List<Object> written = new ArrayList<>();
    private final List<Object> pending = new ArrayList<>();
    private final List<Object> delivered = new ArrayList<>();
    private boolean open = true;

    public StandInChannel(String name) {
        this.name = name;
    }

    public synchronized void send(Object packet) {
        if (!open) return;
        delivered.add(packet);
    }

    public synchronized void write(Object packet) {
        if (!open) return;
        written.add(packet);
        pending.add(packet);
    }

    /** Delivers what was written since the last flush. */
    public synchronized void flush() {
        if (!open) return;
        delivered.addAll(pending);
        pending.clear();
    }

    /** Packets written with writePacket, in order, flushed or not. */
    public synchronized List<Object> getWritten() {
        return new ArrayList<>(written);
    }

    /** Everything that reached the client (sent, or written then flushed), in arrival order. */
    public synchronized List<Object> getDelivered() {
        return new ArrayList<>(delivered);
    }

    /** The delivered packets of one wrapper class, in arrival order. */
    public synchronized <T> List<T> getDelivered(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object packet : delivered) {
            if (type.isInstance(packet)) result.add(type.cast(packet));
        }
        return result;
    }

    /** Forgets everything recorded so far (the channel stays open). */
    public synchronized void clear() {
        written.clear();
        pending.clear();
        delivered.clear();
    }

    public synchronized void close() {
        open = false;
    }

    @Override
    public String toString() {
        return "StandInChannel{" + name + "}";
    }
}
