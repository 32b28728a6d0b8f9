// Stand-in for PlaceholderAPI with its player expansion: fills the player placeholders and leaves
// every other one as written, as for a placeholder with no expansion installed.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName()).replace("%player_health%", "" + player.health)
				.replace("%player_max_health%", "" + player.maxHealth).replace("%player_food_level%", "" + player.foodLevel);
	}
}
