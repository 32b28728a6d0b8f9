package tk.zenvoto.dynamicchatformat;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Events implements Listener {
	Main pl;
	
	public Events(Main plugin) {
			// Registers itself on construction, so creating an instance is enough to start
			// listening.
			plugin.getServer().getPluginManager().registerEvents(this, plugin);
			pl=plugin;
	}

	/**
	 * LOW runs before NORMAL-priority listeners. The event is cancelled at the end because tellraw
	 * shows the line to everyone.
	 */
	@EventHandler(priority=EventPriority.LOW, ignoreCancelled=true)
	public void onChat(AsyncPlayerChatEvent event)
	{
		//Kolla configuration
		Configuration c=pl.getConfig();
		String messagemuster=c.getString("chatformat");
		String namehover=c.getString("hovernametext");
		//object för spelare
		Player p=event.getPlayer();
		//leta efter stället %player% på för att dela upp mallen i två delar
		int startPlayer=messagemuster.indexOf("%player%");
		// If chatformat lacks %player%, indexOf gives -1 and substring throws, so the template
		// must contain it.
		String prefix=messagemuster.substring(0,startPlayer);
		//formatera prefix enligt PlaceholderAPI
		prefix=PlaceholderAPI.setPlaceholders(p,prefix);
		//ersätt %msg% med meddelandet
		prefix=prefix.replace("%msg%",event.getMessage());
		//resten av mallen efter %player%, 8 är längden på "%player%"
		String msg=messagemuster.substring(startPlayer+8,messagemuster.length());
		//formatera
		msg=PlaceholderAPI.setPlaceholders(p,msg);
		//formatera msg
		msg=msg.replace("%msg%", event.getMessage());
		//kommando som körs vid klick på spelarnamnet
		String cmd="/dcf showinfo "+p.getName();
        //pipes till linebreaks
        namehover=namehover.replace("|", "\n");
        //byt ut text
        namehover=namehover.replace("%player%", event.getPlayer().getName());
        namehover=PlaceholderAPI.setPlaceholders(p,namehover);
        //check for enableclick
        String click="";
        if (c.getBoolean("enableclick"))  {
        	// Clicking the name runs /dcf showinfo <name>, which Main.onCommand answers for the
        	// player who clicked.
        	click=",\"clickEvent\":{\"action\":\"run_command\",\"value\":\""+jsonEscape(cmd)+"\"}";  
        }
        String hover="";
        if (c.getBoolean("enablehover")) { 
        	// Pipes were turned into newlines above, and jsonEscape writes them as \n inside the
        	// JSON string.
        	hover=",\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\""+jsonEscape(namehover)+"\"}]}}";
        }
        
		//kommando format "tellraw @a "+prefix + player + msg
		String tellraw="tellraw @a [\"\",{\"text\":\""+jsonEscape(prefix)+"\"},{\"text\":\""+jsonEscape(p.getName())+"\""+click+hover+"},{\"text\":\""+jsonEscape(msg)+"\"}]";
		//commands run on the main thread, as chat events come asynchronously
		Bukkit.getScheduler().runTask(pl, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), tellraw));
		//skriv till konsolen
		System.out.println(prefix+event.getPlayer().getName()+msg);
		//avsluta
		event.setCancelled(true);
	}

	private static String jsonEscape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (ch < 0x20) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}
}
