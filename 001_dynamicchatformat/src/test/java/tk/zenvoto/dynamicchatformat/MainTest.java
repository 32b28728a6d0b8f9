/*
 * Runs the plugin in target/classes end to end on the stub Bukkit server. Each test writes
 * config.yml, starts a new Server, joins players, and chats or runs /dcf as them. It then checks
 * what each sender received. Chat arrives as component JSON, which plain() reduces to text. Every
 * start rewrites the one config file and replaces the server behind Bukkit's static methods, so no
 * players carry over between tests.
 */
package tk.zenvoto.dynamicchatformat;

import static org.junit.Assert.*;

import java.net.URL;
import java.nio.file.*;
import java.util.*;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class MainTest
{
	static final Path CONFIG = Paths.get("plugins/DynamicChatFormat/config.yml");

	/**
	 * The config is written before the Server is built because building it enables the plugin,
	 * which reads the file; with placeholderApi the PlaceholderAPI stub's code location is loaded
	 * as another plug-in.
	 */
	static Server start(String config, boolean placeholderApi) throws Exception
	{
		Files.createDirectories(CONFIG.getParent());
		Files.write(CONFIG, config.getBytes("UTF-8"));
		URL plugin = Paths.get("target/classes").toUri().toURL();
		URL stubs = PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation();
		return placeholderApi ? new Server(stubs, plugin) : new Server(plugin);
	}

	static String plain(String json)
	{
		return TextComponent.toPlainText(ComponentSerializer.parse(json));
	}

	@Test
	public void enableWritesDefaultsAndNeedsPlaceholderApi() throws Exception
	{
		// Without PlaceholderAPI the line reaches Bob in the stub server's own "<name> text" form,
		// yet the config is still saved with seven keys and openurl kept true.
		Player bob = start("openurl: true", false).join("Bob");
		bob.chat("hello");
		assertEquals(Arrays.asList("<Bob> hello"), bob.received);
		Map<String, Object> saved = new Yaml().load(Files.newBufferedReader(CONFIG));
		assertEquals(7, saved.size());
		assertEquals(true, saved.get("openurl"));
	}

	@Test
	public void chatSendsOneComponentToEveryone() throws Exception
	{
		Server server = start("{}", true);
		Player alice = server.join("Alice"), bob = server.join("Bob");
		bob.chat("hi &a");
		String json = alice.received.get(0);
		assertEquals(Arrays.asList(json), bob.received);
		// The stub fills only player placeholders, so %vault_prefix% stays as written; Bob lacks
		// colour permission, so &a is not converted.
		assertEquals("%vault_prefix% Bob §5§l>§r hi &a", plain(json));
		assertTrue(json.contains("{\"action\":\"run_command\",\"value\":\"/dcf showinfo Bob\"}"));
		assertTrue(json.contains("{\"action\":\"show_text\",\"value\":[{\"text\":\"Click to show information about\\nBob\"}]}"));
	}

	@Test
	public void showinfoFillsClickinfoForTheNamedPlayer() throws Exception
	{
		Server server = start("clickinfo: '&aName: %player%|HP: %player_health%/%player_max_health%'", true);
		server.join("Bob");
		server.join("Alice").chat("/dcf showinfo Bob");
		server.getPlayer("Alice").chat("/dcf showinfo Nobody");
		// The '|' became a line break and &a became §a, while the unknown name sends Alice
		// nothing.
		assertEquals(Arrays.asList("§aName: Bob\nHP: 20/20"), server.getPlayer("Alice").received);
	}

	@Test
	public void dcfOtherwiseAnswersActive() throws Exception
	{
		Player alice = start("{}", true).join("Alice");
		alice.chat("/dcf show Alice");
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dcf showinfo Alice");
		assertEquals(Arrays.asList("§3[DCF] Active"), alice.received);
		assertEquals(Arrays.asList("§3[DCF] Active"), Bukkit.getConsoleSender().received);
	}

	@Test
	public void colourCodesNeedPermission() throws Exception
	{
		Server server = start("chatformat: '%player%:%msg%'", true);
		Player bob = server.join("Bob");
		// Permissions match exactly in the stub, so dcf.color.a converts &a alone until
		// dcf.color.* is added.
		bob.permissions.add("dcf.color.a");
		bob.chat("&ax&by");
		bob.permissions.add("dcf.color.*");
		bob.chat("&ax&by");
		assertEquals("Bob:§ax&by", plain(bob.received.get(0)));
		assertEquals("Bob:§ax§by", plain(bob.received.get(1)));
	}

	@Test
	public void hoverAndClickFollowTheConfig() throws Exception
	{
		Player bob = start("enablehover: false\nenableclick: false", true).join("Bob");
		bob.chat("hi");
		assertFalse(bob.received.get(0).contains("Event"));
		bob = start("openurl: true\nclickcommand: https://example.org/%player%", true).join("Bob");
		bob.chat("hi");
		assertTrue(bob.received.get(0).contains("{\"action\":\"open_url\",\"value\":\"https://example.org/Bob\"}"));
	}
}
