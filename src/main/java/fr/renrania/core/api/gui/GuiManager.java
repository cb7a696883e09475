package fr.renrania.core.api.gui;

import java.util.LinkedList;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.Getter;

import org.bukkit.entity.Player;

public class GuiManager {

    /**
     * Holds one gui per player UUID. Opening another gui replaces the entry.
     */
    @Getter private static final ConcurrentMap<UUID, Gui> guis = new ConcurrentHashMap<>();
    /**
     * Guis shared between players, matched with equals.
     */
    @Getter private static final LinkedList<Gui> globalGuis = new LinkedList<>();

    /**
     * Ouvre un @Gui pour le joueur @player.
     * @param player Player
     * @param gui Gui
     */
    public static void open(Player player, Gui gui){
        // The gui is registered before onOpen, so lookups made during setup find it.
        getGuis().put(player.getUniqueId(), gui);
        getPlayerGui(player).ifPresent(menu -> menu.onOpen(player));
    }

    public static void openGlobal(Player player, Gui gui){
        getGuis().put(player.getUniqueId(), gui);
        // The first opening stores the gui; a later one opens the stored, shared instance. The list
        // only grows on the first opening.
        if(!getGlobalGuis().contains(gui)){
            getGlobalGuis().add(gui);
            getPlayerGui(player).ifPresent(menu -> menu.onOpen(player));
        }else{
            getGlobalGui(gui).ifPresent(menu -> menu.onOpen(player));
        }
    }

    /**
     * Ouvre un @PlayerGui pour son joueur.
     * @param gui PlayerGui
     */
    public static void open(PlayerGui gui){
        getGuis().put(gui.getPlayer().getUniqueId(), gui);
        getPlayerGui(gui.getPlayer()).ifPresent(menu -> menu.onOpen(gui.getPlayer()));
    }

    /**
     * Retourne le @Gui ouvert par le joueur @player.
     * @param player Player
     * @return Optional(Gui)
     */
    public static Optional<Gui> getPlayerGui(Player player){
        // Empty when the player has no registered gui.
        return Optional.ofNullable(getGuis().get(player.getUniqueId()));
    }

    public static Optional<Gui> getGlobalGui(Gui gui){
        for(Gui globalGui : GuiManager.getGlobalGuis()){
            if(gui.equals(globalGui))
                return Optional.of(globalGui);
        }
        return Optional.empty();
    }

}
