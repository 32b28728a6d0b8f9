/*
 * Sets defaults for the chat template, hover text, click info and the two toggles, writes them to
 * the config file, and registers the chat listener only when PlaceholderAPI is enabled. A player
 * running "dcf showinfo <name>" gets the clickinfo template filled for that online player; every
 * other dcf use just replies that the plugin is active.
 */
package tk.zenvoto.dynamicchatformat;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	Configuration conf=getConfig();
	
	@Override
	public void onEnable() {
		//Om konfigurationsfilen inte har något värde så sätt värdet till default
		conf.addDefault("chatformat", "%vault_prefix% %player% §5§l>§r %msg%");
		conf.addDefault("hovernametext", "Click to show information about|%player%");
		conf.addDefault("clickinfo", "Name: %player%|------------|Money: %vault_eco_balance%|HP: %player_health%/%player_max_health%|Food: %player_food_level%/20");
		conf.addDefault("enablehover", true);
		conf.addDefault("enableclick", true);
		//skriv ändringar till fil
		conf.options().copyDefaults(true);
		saveConfig();
		//Om PlaceholderAPI finns, ladda plugin, annars displaya ett felmeddelande.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			// The constructor registers the listener itself, so the instance needn't be kept.
			new Events(this);
		} else {
			System.out.println("§4§lFailed to load plugin! PlaceholderAPI is missing!");
			return;
		}
	}
	
	//samhantera kommandon
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = null;
		if (sender instanceof Player) {
			p = (Player) sender;
		}
		if (cmd.getName().equalsIgnoreCase("dcf")) {
			// Console senders or any argument count but two get the generic reply.
			if ((p != null) && (args.length ==2)) {
				if (args[0].equalsIgnoreCase("showinfo")) {
					String msg=conf.getString("clickinfo");
					Player target=getServer().getPlayer(args[1]);
					//spelaren är inte online
					if (target == null) {
						// An offline or unknown name still counts as handled, so no usage text
						// appears.
						return true;
					}
					msg=msg.replace("|", "\n");
					msg=msg.replace("%player%", target.getName());
					// Placeholders resolve for the target, not the sender, so balance and health
					// are the clicked player's.
					msg=PlaceholderAPI.setPlaceholders(target,msg);
					p.sendMessage(msg);
					return true;
				} else {
					p.sendMessage("§3[DCF] Active");
					return true;
				}
			} else {
				sender.sendMessage("§3[DCF] Active");
				return true;
			}
		} else {
			return false;
		}
		
	}
}
