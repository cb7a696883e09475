// Stand-in for PacketEvents (com.github.retrooper.packetevents.manager.server.ServerVersion):
// server releases in release order; comparisons follow that order.
package com.github.retrooper.packetevents.manager.server;

public enum ServerVersion {
    V_1_8_8("1.8.8"),
    V_1_9("1.9"),
    V_1_9_4("1.9.4"),
    V_1_10("1.10"),
    V_1_10_2("1.10.2"),
    V_1_11_2("1.11.2"),
    V_1_12_2("1.12.2"),
    V_1_13("1.13"),
    V_1_13_2("1.13.2"),
    V_1_14("1.14"),
    V_1_14_4("1.14.4"),
    V_1_15("1.15"),
    V_1_15_2("1.15.2"),
    V_1_16_5("1.16.5"),
    V_1_17("1.17"),
    V_1_17_1("1.17.1"),
    V_1_18_2("1.18.2"),
    V_1_19_4("1.19.4"),
    V_1_20("1.20"),
    V_1_20_1("1.20.1"),
    V_1_20_2("1.20.2"),
    V_1_20_3("1.20.3"),
    V_1_20_4("1.20.4"),
    /**
     * No 1.20.5 constant exists in this stub, unlike PacketEvents, which defines V_1_20_5.
     */
    V_1_20_6("1.20.6"),
    V_1_21("1.21");

    private final String releaseName;

    ServerVersion(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleaseName() {
        return releaseName;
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
}
