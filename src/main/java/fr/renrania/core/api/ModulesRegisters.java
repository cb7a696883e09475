package fr.renrania.core.api;

import fr.renrania.core.api.player.action.PlayerBlockAction;

import org.bukkit.plugin.java.JavaPlugin;

public class ModulesRegisters extends JavaPlugin {

    // Kept so that unregister removes the listener that was actually registered
    private static PlayerBlockAction playerBlockAction;

    public static void register() {
        // A fresh listener each call. reload() unregisters the previous one first, so it is never
        // registered twice.
        playerBlockAction = new fr.renrania.core.api.player.action.PlayerBlockAction();
        CCoreAPI.registerBukkitEvents(
                playerBlockAction

        );
    }
    public static void unregister() {
        // The null check covers unregister() being called before any register().
        if (playerBlockAction != null) {
            CCoreAPI.unregisterBukkitEvent(playerBlockAction);
        }
    }
    public static void reload() {
        unregister();
        register();
    }

    @Override
    public void onEnable() {
        register();
    }

    @Override
    public void onDisable() {
        unregister();
    }
}
