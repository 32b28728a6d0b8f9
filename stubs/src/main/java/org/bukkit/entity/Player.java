// Stand-in for Bukkit's Player: an online sender with permissions, op status, stats and chat.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Player extends CommandSender {
	public final Set<String> permissions = new HashSet<>();
	public int health = 20, maxHealth = 20, foodLevel = 20;
	private boolean op;

	public Player(String name) {
		super(name);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Stands in for Player.Spigot, whose sendMessage takes components. */
	public Player spigot() {
		return this;
	}

	public void sendMessage(BaseComponent... components) {
		sendMessage(ComponentSerializer.toString(components));
	}

	/** A "/" line runs as a command; other text goes to the listeners off the main thread, then to its recipients unless cancelled. */
	public void chat(String text) {
		if (text.startsWith("/")) {
			Bukkit.dispatchCommand(this, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, text);
		CompletableFuture.runAsync(() -> Bukkit.getPluginManager().callEvent(event)).join();
		while (!Bukkit.getServer().tasks.isEmpty()) Bukkit.getServer().tasks.remove().run();
		if (!event.isCancelled()) for (Player player : event.getRecipients()) player.sendMessage("<" + getName() + "> " + text);
	}
}
