// Stand-in for Bukkit's JavaPlugin: a plug-in's config.yml under plugins/<name>/, its server and callbacks.
package org.bukkit.plugin.java;

import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;

public class JavaPlugin {
	/** The name from the plugin.yml of the plug-in that the server is creating. */
	public static String loading;
	private final String name = loading;
	private Configuration config;

	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Configuration getConfig() {
		if (config == null) config = new Configuration(Paths.get("plugins", name, "config.yml"));
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
