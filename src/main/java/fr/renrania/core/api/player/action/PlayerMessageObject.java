/*
 * Immutable snapshot of one player chat message, kept in PlayerManager's expiring cache.
 */
package fr.renrania.core.api.player.action;

import java.util.UUID;

public record PlayerMessageObject (String message, String playerName, UUID uuid, int id){}
