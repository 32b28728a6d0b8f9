// Stand-in for Bukkit's PluginManager: enabled plug-ins and their listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Set<String> enabled = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();

	public void enablePlugin(JavaPlugin plugin) {
		System.out.println("Enabling " + plugin.getName());
		enabled.add(plugin.getName());
		plugin.onEnable();
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(AsyncPlayerChatEvent event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					// Every @EventHandler method gets this event whatever its parameter type,
					// where Bukkit calls only handlers declared for the event's type.
					if (handler == null || handler.priority() != priority || handler.ignoreCancelled() && event.isCancelled()) continue;
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
