// Replacement for okaeri-configs (eu.okaeri.configs.OkaeriConfigInitializer): what
// ConfigManager.create runs on the new config (configurer, bind file, saveDefaults, load...).
package eu.okaeri.configs;

@FunctionalInterface
public interface OkaeriConfigInitializer<T extends OkaeriConfig> {

    void apply(T config) throws Exception;
}
