// Stand-in for Bukkit's AsyncPlayerChatEvent: a player's chat line, which a listener may cancel.
package org.bukkit.event.player;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {
	private final Player player;
	/**
	 * The message is fixed here; Bukkit's event also has setMessage and setFormat.
	 */
	private final String message;
	private final Set<Player> recipients = new LinkedHashSet<>(Bukkit.getServer().getOnlinePlayers());
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
