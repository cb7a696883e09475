// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.player.TextureProperty):
// a profile property (name, value, signature), plain data.
package com.github.retrooper.packetevents.protocol.player;

public class TextureProperty {

    private final String name;
    private final String value;
    private final String signature;

    public TextureProperty(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "TextureProperty{" + name + "=" + value + "}";
    }
}
