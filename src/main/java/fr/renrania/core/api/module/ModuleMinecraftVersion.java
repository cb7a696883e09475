/*
 * Enumerates Minecraft release lines from 1.7 to 1.22, plus an ALL constant. Each constant carries
 * a label string, and Lombok exposes that label through a generated getVersion getter.
 */
package fr.renrania.core.api.module;

import lombok.Getter;

@Getter
public enum ModuleMinecraftVersion {
    RELEASE_1_7("1.7"),
    RELEASE_1_8("1.8"),
    RELEASE_1_9("1.9"),
    RELEASE_1_10("1.10"),
    RELEASE_1_11("1.11"),
    RELEASE_1_12("1.12"),
    RELEASE_1_13("1.13"),
    RELEASE_1_14("1.14"),
    RELEASE_1_15("1.15"),
    RELEASE_1_16("1.16"),
    RELEASE_1_17("1.17"),
    RELEASE_1_18("1.18"),
    RELEASE_1_19("1.19"),
    RELEASE_1_20("1.20"),
    RELEASE_1_21("1.21"),
    RELEASE_1_22("1.22"),
    /**
     * ALL carries the lowercase label all instead of a version number.
     */
    ALL("all");

    private final String version;

    ModuleMinecraftVersion(String version){
        this.version = version;
    }
}
