// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions): the header
// comment written on save.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private String header;

    protected FileConfigurationOptions() {
    }

    /** The header (without '#' marks), or null. */
    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }
}
