// Stand-in for Bukkit's ConfigurationOptions.
package org.bukkit.configuration;

/**
 * Records the copy-defaults flag and returns itself so calls can chain.
 */
public class ConfigurationOptions {
	boolean copyDefaults;

	public ConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
