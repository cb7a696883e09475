/*
 * Groups game players under one team color and names the team after that color. It answers
 * questions about membership, alive players and random picks over the members list. Broadcasts and
 * the colored name strings format chat output with the color's chat code.
 */
package fr.renrania.core.api.game;

import fr.renrania.core.api.game.enums.GameTeamColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

@Getter
public class GameTeam {

	private final String name;
	private final GameTeamColor color;
	/**
	 * Kept in join order. addMember does not check for duplicates.
	 */
	private final List<GamePlayer> members;

	public GameTeam(GameTeamColor color) {
		this.name = color.getName();
		this.color = color;
		this.members = new ArrayList<>();
	}
	
	public void addMember(GamePlayer gamePlayer) {
		members.add(gamePlayer);
	}
	
	public void removeMember(GamePlayer gamePlayer) {
		members.remove(gamePlayer);
	}

	/**
	 * Collects each member's current Player object, in member order.
	 */
	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for(GamePlayer g : members)
			list.add(g.getPlayer());
		return list;
	}

	private void broadcast(String message) {
		for(GamePlayer g : members) {
			g.getPlayer().sendMessage(message);
		}
	}

	public void broadcast(TextComponent message) {
		for(GamePlayer g : members) {
			g.getPlayer().sendMessage(message);
		}
	}

	/**
	 * Sends each message to every member before moving on to the next message.
	 */
	public void broadcast(String... messages) {
		for(String string : messages) {
			broadcast(string);
		}
	}
	
	public boolean isMember(GamePlayer gamePlayer) {
		return members.contains(gamePlayer);
	}

	/**
	 * Compares Player objects. isMember(UUID) compares the stored uuids instead.
	 */
	public boolean isMember(Player player) {
		for(GamePlayer gamePlayer : members) {
			if(gamePlayer.getPlayer().equals(player))
				return true;
		}
		return false;
	}

	public boolean isMember(UUID uuid) {
		for(GamePlayer gamePlayer : members) {
			if(gamePlayer.getUuid().equals(uuid))
				return true;
		}
		return false;
	}
	
	/**
	 * Only members in PLAY count, so spectators and staff are left out.
	 */
	public List<GamePlayer> getAlivePlayers(){
		List<GamePlayer> list = new ArrayList<>();
		for(GamePlayer gamePlayer : members)
			if(gamePlayer.isPlaying())
				list.add(gamePlayer);
		return list;
	}

	/**
	 * Shuffles a copy, so the order of members is not changed.
	 */
	public List<GamePlayer> getShuffleMembers() {
		ArrayList<GamePlayer> players = new ArrayList<>(members);
		Collections.shuffle(players);
		return players;
	}

	public List<GamePlayer> getShuffleAlivePlayers() {
		ArrayList<GamePlayer> players = new ArrayList<>(getAlivePlayers());
		Collections.shuffle(players);
		return players;
	}

	/**
	 * Returns null when the team has no members.
	 */
	public GamePlayer getRandomMember() {
		if(members.isEmpty())
			return null;
		return members.get(ThreadLocalRandom.current().nextInt(members.size()));
	}
	
	public boolean isNoPlayersAlive() {
		return getAlivePlayers().isEmpty();
	}

	public boolean isPlayersAlive() {
		return !getAlivePlayers().isEmpty();
	}
	
	public int getSize() {
		return members.size();
	}
	
	public String getColoredName() {
		return color.getChatColor() + name;
	}
	
	/**
	 * The §l code makes the name bold. The color code after the space ends the bold, so text added
	 * after it is colored but not bold.
	 */
	public String getBoldColoredName() {
		return color.getChatColor() + "§l" + name + " " + color.getChatColor();
	}
	
	public String getBoldColoredNameWithoutSpace() {
		return color.getChatColor() + "§l" + name + color.getChatColor();
	}
	
	/**
	 * Shows the name's first letter in bold, a gray divider, then the full name in gray.
	 */
	public String getScoreBoardName() {
		return color.getChatColor() + "§l" + name.charAt(0) + " §7▏ §7" + name;
	}
}
