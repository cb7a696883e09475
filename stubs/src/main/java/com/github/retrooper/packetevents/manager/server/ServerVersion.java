// Stand-in for PacketEvents (com.github.retrooper.packetevents.manager.server.ServerVersion):
// server releases in release order, with their protocol numbers; comparisons follow that order.
package com.github.retrooper.packetevents.manager.server;

public enum ServerVersion {
    V_1_8_8("1.8.8", 47),
    V_1_9_4("1.9.4", 110),
    V_1_10_2("1.10.2", 210),
    V_1_11_2("1.11.2", 316),
    V_1_12_2("1.12.2", 340),
    V_1_13_2("1.13.2", 404),
    V_1_14_4("1.14.4", 498),
    V_1_15_2("1.15.2", 578),
    V_1_16_5("1.16.5", 754),
    V_1_17("1.17", 755),
    V_1_17_1("1.17.1", 756),
    V_1_18_2("1.18.2", 758),
    V_1_19_4("1.19.4", 762),
    V_1_20("1.20", 763),
    V_1_20_1("1.20.1", 763),
    V_1_20_2("1.20.2", 764),
    V_1_20_3("1.20.3", 765),
    V_1_20_4("1.20.4", 765),
    V_1_20_6("1.20.6", 766),
    V_1_21("1.21", 767);

    private final String releaseName;
    private final int protocolVersion;

    ServerVersion(String releaseName, int protocolVersion) {
        this.releaseName = releaseName;
        this.protocolVersion = protocolVersion;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public boolean isNewerThan(ServerVersion other) {
        return ordinal() > other.ordinal();
    }

    public boolean isNewerThanOrEquals(ServerVersion other) {
        return ordinal() >= other.ordinal();
    }

    public boolean isOlderThan(ServerVersion other) {
        return ordinal() < other.ordinal();
    }

    public boolean isOlderThanOrEquals(ServerVersion other) {
        return ordinal() <= other.ordinal();
    }
}
