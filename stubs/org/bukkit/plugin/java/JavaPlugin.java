// Stand-in for Bukkit's JavaPlugin
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	public File dataFolder;
	Config config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	public Bukkit getServer() {
		return Bukkit.getServer();
	}

	public Config getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = new Config(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		try (var in = new FileInputStream(new File(dataFolder, "config.yml"))) {
			config.putAll(new Yaml().load(in));
		} catch (IOException e) {
		}
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		try {
			Files.writeString(new File(dataFolder, "config.yml").toPath(), new Yaml().dump(getConfig()));
		} catch (IOException e) {
			// Rethrows unchecked here, unlike Bukkit, which logs a failed save and carries on.
			throw new UncheckedIOException(e);
		}
	}

	public static class Config extends LinkedHashMap<String, Object> {
		final Map<String, Object> defaults;

		Config(Map<String, Object> defaults) {
			this.defaults = defaults;
		}

		public Config options() {
			return this;
		}

		public void copyDefaults(boolean copy) {
			if (copy) defaults.forEach(this::putIfAbsent);
		}

		public String getString(String key) {
			return (String) getOrDefault(key, defaults.get(key));
		}

		public List<String> getStringList(String key) {
			// A key absent from both maps gives null here, unlike Bukkit's empty list.
			return (List<String>) getOrDefault(key, defaults.get(key));
		}

		public void set(String key, Object value) {
			put(key, value);
		}
	}
}
