// Stand-in for PacketEvents (com.github.retrooper.packetevents.event.EventManager): keeps the
// packet listeners and hands each received packet to them in priority order (LOWEST first,
// registration order within a priority). A listener that throws is logged and the rest still run.
package com.github.retrooper.packetevents.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventManager {

    private static final Logger LOGGER = Logger.getLogger("PacketEvents");

    private final List<Registered> listeners = new ArrayList<>();

    public synchronized void registerListener(PacketListener listener, PacketListenerPriority priority) {
        listeners.add(new Registered(listener, priority));
        // A stable sort keeps registration order within one priority.
        listeners.sort(Comparator.comparing(registered -> registered.priority));
    }

    public void callEvent(PacketReceiveEvent event) {
        List<Registered> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Registered registered : snapshot) {
            try {
                registered.listener.onPacketReceive(event);
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "Packet listener " + registered.listener.getClass().getName() + " failed", e);
            }
        }
    }

    private static final class Registered {
        private final PacketListener listener;
        private final PacketListenerPriority priority;

        private Registered(PacketListener listener, PacketListenerPriority priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }
}
