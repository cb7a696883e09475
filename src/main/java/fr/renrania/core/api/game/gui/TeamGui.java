/*
 * A one-row menu that lets a game player pick a team. setup puts one wool button per team, in
 * game.getTeams() order, and a random-team button in slot 8. Joining or leaving updates the game,
 * the player's name tag or rank, and plays a sound. Then the affected team's wool is rebuilt and
 * written into the open menu of every player whose menu has this title, so all viewers see current
 * counts. A team's slot is recomputed from its position in the team list, so that order must stay
 * the same while the menu is in use.
 */
package fr.renrania.core.api.game.gui;

import fr.renrania.core.api.game.Game;
import fr.renrania.core.api.game.GamePlayer;
import fr.renrania.core.api.game.GameTeam;
import fr.renrania.core.api.gui.Gui;
import fr.renrania.core.api.gui.GuiButton;
import fr.renrania.core.api.inventory.ItemBuilder;
import fr.renrania.core.api.rank.RankManager;
import fr.renrania.core.api.visual.NameTag;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TeamGui extends Gui {

    private final Game<?,?,?> game;
    private final GamePlayer gamePlayer;
    private final Player player;

    public TeamGui(Game<?,?,?> game, GamePlayer gamePlayer) {
        super("§8Equipes", 1);
        this.game = game;
        this.gamePlayer = gamePlayer;
        this.player = gamePlayer.getPlayer();
    }

    /**
     * Refreshes only the new team's slot; callers that move a player refresh the old team's slot
     * themselves.
     */
    private void setPlayerTeam(GameTeam gameTeam, int slot) {
        game.addPlayerToTeam(gamePlayer, gameTeam);
        NameTag.set(gamePlayer.getPlayerProfile(), gameTeam.getBoldColoredNameWithoutSpace(), gameTeam.getColor().getPriority());
        player.playSound(player.getLocation(), Sound.LEVEL_UP, 0.5f, 0.5f);
        updateSlotForAll(gameTeam, slot);

    }

    /**
     * Calls RankManager.setPlayerRankInNBT in place of the team name tag, then refreshes the left
     * team's slot so its count drops.
     */
    private void removePlayerTeam(GameTeam gameTeam, int slot) {
        game.removePlayerToTeam(gamePlayer);
        RankManager.setPlayerRankInNBT(gamePlayer.getPlayer());
        player.playSound(player.getLocation(), Sound.LEVEL_UP, 0.5f, 0.5f);
        updateSlotForAll(gameTeam, slot);
    }

    /**
     * Picking the current team does nothing. A move refreshes both the new and the old team slots.
     * A player with no team simply joins.
     */
    private void checkAndSetPlayerTeam(GameTeam gameTeam, int slot) {
        game.getGameTeam(gamePlayer).ifPresentOrElse(oldTeam -> {
            if(!oldTeam.equals(gameTeam)) {
                setPlayerTeam(gameTeam, slot);
                updateSlotForAll(oldTeam, getTeamItemSlot(oldTeam));
            }
        }, () -> {
            setPlayerTeam(gameTeam, slot);
        });
    }

    @Override
    public void setup() {
        // Team N goes in slot N, the same index getTeamItemSlot later recomputes.
        int slot = 0;
        for(GameTeam gameTeam : game.getTeams()) {
            addTeamItem(gameTeam, slot);
            slot++;
        }
        // Toggles membership: a player in a team leaves it, and a player without one joins
        // whatever getRandomTeam returns, if anything.
        setItem(8, new GuiButton(new ItemBuilder(Material.STRING).setName("§fAléatoire").build(), event -> {
            game.getGameTeam(gamePlayer).ifPresentOrElse(team -> {
                removePlayerTeam(team, getTeamItemSlot(team));
            }, () -> {
                game.getRandomTeam().ifPresent(team -> checkAndSetPlayerTeam(team, getTeamItemSlot(team)));
            });
        }));
    }

    private void updateSlotForAll(GameTeam gameTeam, int slot) {
        ItemStack updated = getTeamItem(gameTeam);
        // With a single game player, only this menu's own inventory needs the new item.
        if (game.getPlayers().size() == 1) {
            getInventory().setItem(slot, updated);
        } else {
            String inventoryName = getInventoryName();
            for (GamePlayer gameGuiPlayer : game.getPlayers().values()) {
                Player playerGui = gameGuiPlayer.getPlayer();
                final Inventory openInv = playerGui.getOpenInventory() != null ? playerGui.getOpenInventory().getTopInventory() : null;
                // Matching is by title alone, so any open top inventory titled like this menu
                // receives the item; other players are skipped.
                if (openInv == null || !playerGui.getOpenInventory().getTitle().equals(inventoryName)) continue;
                openInv.setItem(slot, updated);
            }
        }
    }

    private void addTeamItem(GameTeam gameTeam, int slot) {
        setItem(slot, new GuiButton(getTeamItem(gameTeam), event -> {
            // A full team ignores clicks. In SIZE_2V2, with a per-team maximum of 2, a team of 2
            // does not react.
            if(game.getSettings().getGameSize().getTeamMaxPlayer() != gameTeam.getSize()) {
                checkAndSetPlayerTeam(gameTeam, slot);
            }
        }));
    }

    private ItemStack getTeamItem(GameTeam gameTeam) {
        int maxPlayersTeam = game.getSettings().getGameSize().getTeamMaxPlayer();
        int teamSize = gameTeam.getSize();
        // Wool data comes from the team's dye colour, and the name shows size over maximum, for
        // example 1/2 in a 2vs2 game.
        ItemBuilder itemBuilder = new ItemBuilder(Material.WOOL, 1, gameTeam.getColor().getDyeColor().getWoolData()).setName(gameTeam.getColoredName() + " §7" + "(" + teamSize  + "/" + maxPlayersTeam + ")");
        itemBuilder.addLore("");
        for(Player player : gameTeam.getPlayers()) {
            itemBuilder.addLore("§7" + player.getName());
        }
        // Adds one "..." line per free place. For FFA, whose per-team maximum is 0, the count is
        // negative and no padding is added.
        for(int i = 0; i < maxPlayersTeam - teamSize; i++) {
            itemBuilder.addLore("§7...");
        }
        return itemBuilder.build();
    }

    /**
     * Returns the team's index in game.getTeams(); a team that is not in the list yields the
     * list's size.
     */
    private int getTeamItemSlot(GameTeam gameTeam) {
        int itemTeamSlot = 0;
        for(GameTeam team : game.getTeams()) {
            if(gameTeam.equals(team)) {
                break;
            }
            itemTeamSlot++;
        }
        return itemTeamSlot;
    }
}
