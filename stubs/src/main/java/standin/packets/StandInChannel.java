// Stand-in for a player's network channel under PacketEvents (the Object that User.getChannel()
// gives): it records, in order, every packet sent (at once), written (queued) and flushed, as the
// wrapper objects. Packets sent or written after close() (the player quit) are dropped.
package standin.packets;

import java.util.ArrayList;
import java.util.List;

public final class StandInChannel {

    private final String name;
    private final List<Object> sent = new ArrayList<>();
    private final List<Object> written = new ArrayList<>();
    private final List<Object> pending = new ArrayList<>();
    private final List<Object> flushed = new ArrayList<>();
    private final List<Object> delivered = new ArrayList<>();
    private boolean open = true;

    public StandInChannel(String name) {
        this.name = name;
    }

    public synchronized void send(Object packet) {
        if (!open) return;
        sent.add(packet);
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
        flushed.addAll(pending);
        delivered.addAll(pending);
        pending.clear();
    }

    /** Packets sent with sendPacket, in order. */
    public synchronized List<Object> getSent() {
        return new ArrayList<>(sent);
    }

    /** Packets written with writePacket, in order, flushed or not. */
    public synchronized List<Object> getWritten() {
        return new ArrayList<>(written);
    }

    /** Written packets that a flush delivered, in order. */
    public synchronized List<Object> getFlushed() {
        return new ArrayList<>(flushed);
    }

    /** Written packets still waiting for a flush. */
    public synchronized List<Object> getPending() {
        return new ArrayList<>(pending);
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
        sent.clear();
        written.clear();
        pending.clear();
        flushed.clear();
        delivered.clear();
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        open = false;
    }

    @Override
    public String toString() {
        return "StandInChannel{" + name + "}";
    }
}
