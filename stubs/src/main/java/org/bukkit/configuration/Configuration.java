// Stand-in for Bukkit's file configuration: values from a YAML file over defaults.
package org.bukkit.configuration;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class Configuration {
	private final Path file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final ConfigurationOptions options = new ConfigurationOptions();

	public Configuration(Path file) {
		this.file = file;
		if (Files.exists(file)) try (Reader in = Files.newBufferedReader(file)) {
			values.putAll(new Yaml().<Map<String, Object>>load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the values, and the defaults that have none when copyDefaults is set. */
	public void save() {
		if (options.copyDefaults) defaults.forEach(values::putIfAbsent);
		try {
			Files.createDirectories(file.getParent());
			Files.write(file, new Yaml().dump(values).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/**
	 * Paths are flat top-level keys here; Bukkit's configuration splits a path at '.' into nested
	 * sections.
	 */
	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationOptions options() {
		return options;
	}
}
