// Stand-in for PacketEvents (com.github.retrooper.packetevents.manager.server.ServerManager):
// answers the server's version.
package com.github.retrooper.packetevents.manager.server;

public interface ServerManager {

    ServerVersion getVersion();
}
