/*
 * Rebuilds each chat message as clickable, hoverable text and sends it to every recipient itself.
 * The configured format is split at %player% into a prefix and a message template, and
 * PlaceholderAPI fills both for the sender. Only the colour codes the sender is permitted are
 * turned on in their text. The original event is then cancelled.
 */
package tk.zenvoto.dynamicchatformat;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Events implements Listener
{
	/**
	 * Owning plugin, the source of the live configuration on every chat event.
	 */
	Main pl;
	
	public Events(Main plugin) 
	{
		// Registration happens in the constructor, so building an Events is enough to start
		// handling chat.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.pl  = plugin;
	}

	/**
	 * LOW priority with ignoreCancelled means chat already cancelled by an earlier listener is
	 * left alone.
	 */
	@EventHandler (priority = EventPriority.LOW, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent e) 
	{
		final Configuration config = pl.getConfig();
		String messagemuster = config.getString("chatformat");
		String namehover = config.getString("hovernametext");
		
		Player player = e.getPlayer();
		// With the default format, "%vault_prefix% " comes before %player%, so startPlayer is 15.
		int startPlayer = messagemuster.indexOf("%player%");
		
		String prefix = messagemuster.substring(0,startPlayer);
		prefix = PlaceholderAPI.setPlaceholders(player, prefix);
	    prefix = prefix.replace("%msg%", e.getMessage());
		
		// Adding 8 skips the "%player%" token itself, leaving " §5§l>§r %msg%" for the default
		// format.
		String msg = messagemuster.substring(startPlayer + 8, messagemuster.length());
		msg = PlaceholderAPI.setPlaceholders(player, msg);
		// The template is coloured before the player's text goes in, so the player's own '&' codes
		// are not converted here.
		msg = msg.replace("&", "§");
		
		String message = e.getMessage();
		
		// Only translate the color codes the player has permission for
		if(message.contains("&"))		
		{
			String colors[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "k", "l", "m", "n", "o"};
			
			for(int i = 0; i< colors.length; i++)
			{
				// Op and dcf.color.* both unlock all 21 codes; otherwise each code needs its own
				// node.
				if(e.getPlayer().hasPermission("dcf.color."+colors[i]) || e.getPlayer().isOp() || e.getPlayer().hasPermission("dcf.color.*"))
				{
					message = message.replace("&"+colors[i], "§"+colors[i]);
				}
			}
		}
		
		msg = msg.replace("%msg%", message);
		
		String cmd = config.getString("clickcommand");
		
		cmd = cmd.replace("%player%", e.getPlayer().getName());
		
		
		namehover = namehover.replace("|", "\n").replace("&", "§");
		namehover = namehover.replace("%player%", e.getPlayer().getName());
		namehover = PlaceholderAPI.setPlaceholders(player, namehover);
		// The console log stands in for the normal chat log, which the cancellation below
		// suppresses.
		System.out.println(prefix + e.getPlayer().getName() + msg);
		
		for (Player recipient : e.getRecipients())
		{
			TextComponent line = new TextComponent(prefix + player.getName());
			
			// Hover and click are set only on the prefix-and-name component.
			if(config.getBoolean("enablehover"))
				line.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(namehover).create()));			
			
			if(config.getBoolean("enableclick"))
			{
			    if(config.getBoolean("openurl")) line.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, cmd));
			    else line.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd));
			}
			
			line.addExtra(msg);			
			recipient.spigot().sendMessage(line);
		}
		// Cancelling stops the server's own broadcast, so players see only the lines sent above.
		e.setCancelled(true);
    }
}
