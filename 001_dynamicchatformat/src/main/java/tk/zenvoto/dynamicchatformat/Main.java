/*
 * Sets up config defaults for the chat format and hover and click options, then starts the chat
 * listener only if PlaceholderAPI is enabled. It also handles /dcf: "showinfo <name>" from a
 * player sends that target's info text with placeholders filled. That subcommand is what the
 * default click command runs.
 */
package tk.zenvoto.dynamicchatformat;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	/**
	 * Obtained when the plugin object is created; onEnable adds defaults to this same instance.
	 */
	Configuration conf = this.getConfig();
	
	public void onEnable() 
	{		
		
		conf.addDefault("chatformat", "%vault_prefix% %player% §5§l>§r %msg%");
		conf.addDefault("hovernametext", "Click to show information about|%player%");
		conf.addDefault("clickinfo", "Name: %player%|------------|Money: %vault_eco_balance%|HP: %player_health%/%player_max_health%|Food: %player_food_level%/20");
		conf.addDefault("clickcommand", "/dcf showinfo %player%");
		conf.addDefault("openurl", false);
		
		
		
		conf.addDefault("enablehover", true);
		conf.addDefault("enableclick", true);
		
		// copyDefaults makes saveConfig write every missing key into the file, leaving values
		// already set.
		conf.options().copyDefaults(true);
		saveConfig();
		
		
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) new Events(this);
		else System.out.println("§4§lFailed to load plugin! PlaceholderAPI is missing!");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		Player player = null;
		if(sender instanceof Player) player = (Player)sender;
		
		if(cmd.getName().equalsIgnoreCase("dcf")) 
		{
			// Anything but a player with exactly two arguments just gets the status line.
			if (player != null && args.length==2) 
			{
				if(args[0].equalsIgnoreCase("showinfo"))
				{
					String msg = conf.getString("clickinfo");
					
					Player target = getServer().getPlayer(args[1]);
					// An unknown or offline name ends the command silently.
					if(target == null) return true;
					msg = msg.replace("|", "\n").replace("&", "§");
					msg = msg.replace("%player%", target.getName());
					msg = PlaceholderAPI.setPlaceholders(target, msg);
					player.sendMessage(msg);
					
				}
				else player.sendMessage("§3[DCF] Active");
				
			}
			else sender.sendMessage("§3[DCF] Active");
	    // Returning true stops the server from printing the command's usage text.
	    return true;
		} 
		return false; 
	}
}
