// Stand-in for the Bukkit server: loads plug-ins from their plugin.yml, runs players' chat and
// commands, and prints what each sender receives.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final CommandSender console = new CommandSender("CONSOLE");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	final Thread main = Thread.currentThread();
	public final Queue<Runnable> tasks = new ArrayDeque<>();

	public Server(URL... pluginJars) throws Exception {
		Bukkit.server = this;
		List<Map<String, Object>> descriptions = new ArrayList<>();
		for (URL jar : pluginJars) {
			URLClassLoader loader = new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader());
			Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
			description.put("loader", loader);
			descriptions.add(description);
		}
		// Plug-ins declaring softdepend enable after those that don't, whatever names they list;
		// Bukkit orders them by the named plug-ins.
		descriptions.sort(Comparator.comparing(description -> description.containsKey("softdepend")));
		for (Map<String, Object> description : descriptions) {
			JavaPlugin.loading = (String) description.get("name");
			ClassLoader loader = (ClassLoader) description.get("loader");
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
			Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Collections.emptyMap());
			for (String command : declared.keySet()) commands.put(command, plugin);
			pluginManager.enablePlugin(plugin);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player join(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	/**
	 * The plugin argument is ignored and the task waits until Player.chat drains the queue;
	 * Bukkit's scheduler runs it on the next server tick.
	 */
	public void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		if (Thread.currentThread() != main) throw new IllegalStateException("Asynchronous command dispatch");
		String[] words = line.split(" ");
		// Only tellraw @a and op are built in here; Bukkit has many more built-in commands.
		if (line.startsWith("tellraw @a ")) {
			BaseComponent[] message = ComponentSerializer.parse(line.substring("tellraw @a ".length()));
			for (Player player : players.values()) player.sendMessage(message);
			return true;
		}
		if (words[0].equals("op")) {
			join(words[1]).setOp(true);
			return true;
		}
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Console: "<player>: <text>" chats or runs a /command as that player; other lines run as console commands. */
	public static void main(String[] pluginJars) throws Exception {
		URL[] urls = new URL[pluginJars.length];
		for (int i = 0; i < urls.length; i++) urls[i] = new File(pluginJars[i]).toURI().toURL();
		Server server = new Server(urls);
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			String line = in.nextLine().trim();
			String[] chat = line.split(": ", 2);
			try {
				if (chat.length == 2 && chat[0].matches("\\w+")) server.join(chat[0]).chat(chat[1]);
				else if (!line.isEmpty()) server.dispatchCommand(server.console, line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
