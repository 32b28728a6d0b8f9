/*
 * Runs the plugin in target/classes on the stub Bukkit server, with a new Server and a freshly
 * written config.yml per test, and checks the component JSON or text each sender received. Quotes,
 * backslashes and tabs from the message, the format and the player name must come through
 * unchanged, and hover() reads hover text back for comparison.
 */
package tk.zenvoto.dynamicchatformat;

import static org.junit.Assert.*;

import java.net.URL;
import java.nio.file.*;
import java.util.*;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class MainTest {
	static final Path CONFIG = Paths.get("plugins/DynamicChatFormat/config.yml");

	static Server start(String config, boolean placeholderApi) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.write(CONFIG, config.getBytes("UTF-8"));
		URL plugin = Paths.get("target/classes").toUri().toURL();
		URL stubs = PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation();
		return placeholderApi ? new Server(stubs, plugin) : new Server(plugin);
	}

	@Test
	public void enableWritesDefaultsAndNeedsPlaceholderApi() throws Exception {
		// Without PlaceholderAPI chat keeps the stub server's "<name> text" form, and the saved
		// config holds five keys with enableclick kept false.
		Player bob = start("enableclick: false", false).join("Bob");
		bob.chat("hello");
		assertEquals(Arrays.asList("<Bob> hello"), bob.received);
		Map<String, Object> saved = new Yaml().load(Files.newBufferedReader(CONFIG));
		assertEquals(5, saved.size());
		assertEquals(false, saved.get("enableclick"));
	}

	@Test
	public void chatIsSentWithTellraw() throws Exception {
		Server server = start("{}", true);
		Player alice = server.join("Alice"), bob = server.join("Bob");
		bob.chat("\"hi\" it's");
		String json = alice.received.get(0);
		assertEquals(Arrays.asList(json), bob.received);
		BaseComponent[] line = ComponentSerializer.parse(json);
		// The quotes and the apostrophe come through unchanged, so the line was escaped when it
		// was turned into JSON.
		assertEquals("%vault_prefix% Bob §5§l>§r \"hi\" it's", TextComponent.toPlainText(line));
		assertTrue(json.contains("{\"action\":\"run_command\",\"value\":\"/dcf showinfo Bob\"}"));
		assertEquals("Click to show information about\nBob", hover(line));
	}

	static String hover(BaseComponent[] line) {
		// Reads the hover text from the third child of the first component, which the tests expect
		// to carry the click-for-info hover.
		return TextComponent.toPlainText(line[0].getExtra().get(2).getHoverEvent().getValue());
	}

	@Test
	public void showinfoFillsClickinfoForAnOnlinePlayer() throws Exception {
		Server server = start("clickinfo: 'Name: %player%|HP: %player_health%/%player_max_health%'", true);
		server.join("Bob");
		Player alice = server.join("Alice");
		alice.chat("/dcf showinfo Bob");
		alice.chat("/dcf showinfo Nobody");
		// With no colour code in clickinfo the text arrives as written, with '|' turned into a
		// line break, and Nobody yields no message.
		assertEquals(Arrays.asList("Name: Bob\nHP: 20/20"), alice.received);
	}

	@Test
	public void dcfOtherwiseAnswersActive() throws Exception {
		Player alice = start("{}", true).join("Alice");
		alice.chat("/dcf show Alice");
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "dcf showinfo Alice");
		assertEquals(Arrays.asList("§3[DCF] Active"), alice.received);
		assertEquals(Arrays.asList("§3[DCF] Active"), Bukkit.getConsoleSender().received);
	}

	@Test
	public void hoverAndClickCanBeTurnedOff() throws Exception {
		Player bob = start("enablehover: false\nenableclick: false", true).join("Bob");
		bob.chat("hi");
		// Neither a hoverEvent nor a clickEvent appears in the JSON.
		assertFalse(bob.received.get(0).contains("Event"));
	}

	@Test
	public void formatAndNameAreEscaped() throws Exception {
		// The format holds a quote, a backslash and a tab, and the name holds a quote and a
		// backslash; all must appear verbatim in both the text and the hover.
		Player bob = start("chatformat: '\"\\ %player% \t%msg%'", true).join("Bo\"b\\");
		bob.chat("a\\b");
		BaseComponent[] line = ComponentSerializer.parse(bob.received.get(0));
		assertEquals("\"\\ Bo\"b\\ \ta\\b", TextComponent.toPlainText(line));
		assertEquals("Click to show information about\nBo\"b\\", hover(line));
	}
}
