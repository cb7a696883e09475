// Replacement for okaeri-configs (eu.okaeri.configs.ConfigManager): creates a config of a class
// and runs its initializer on it.
package eu.okaeri.configs;

import eu.okaeri.configs.exception.OkaeriException;

public final class ConfigManager {

    private ConfigManager() {
    }

    public static <T extends OkaeriConfig> T create(Class<T> type, OkaeriConfigInitializer<T> initializer) {
        T config = type.cast(ConfigMapper.newInstance(type));
        try {
            initializer.apply(config);
        } catch (OkaeriException e) {
            throw e;
        } catch (Exception e) {
            throw new OkaeriException("Cannot initialize " + type.getName(), e);
        }
        return config;
    }
}
