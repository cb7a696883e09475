// Stand-in for the Bukkit API (org.bukkit.configuration.InvalidConfigurationException): a
// configuration text that cannot be parsed.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
