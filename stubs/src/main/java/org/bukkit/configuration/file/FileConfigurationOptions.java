// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions): whether the
// defaults are copied into the configuration, and the header comment written on save.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;
    private boolean copyDefaults;
    private String header;
    private boolean copyHeader = true;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    public FileConfiguration configuration() {
        return configuration;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    /** The header (without '#' marks), or null. */
    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    /** Whether loading a file keeps its leading comment as the header. */
    public boolean copyHeader() {
        return copyHeader;
    }

    public FileConfigurationOptions copyHeader(boolean value) {
        this.copyHeader = value;
        return this;
    }
}
