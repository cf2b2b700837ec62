// Stand-in for the Bukkit server
package org.bukkit;

import java.io.File;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	static Bukkit server;
	final Map<String, Player> players = new HashMap<>();
	final List<Listener> listeners = new ArrayList<>();
	final JavaPlugin plugin;

	public Bukkit(File folder) throws Exception {
		server = this;
		Map<String, String> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(yml.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + yml.get("name"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		var server = new Bukkit(new File("."));
		var in = new Scanner(System.in);
		while (in.hasNextLine()) server.dispatch(in.nextLine().split(" "));
	}

	public void dispatch(String... words) throws Exception {
		switch (words[0]) {
			case "join" -> {
				players.put(words[1], new Player(words[1], List.of(words).subList(2, words.length)));
				call(new PlayerJoinEvent(players.get(words[1])));
			}
			case "quit" -> {
				call(new PlayerQuitEvent(players.get(words[1])));
				players.remove(words[1]);
			}
			default -> {
				var name = words[1].substring(1);
				plugin.onCommand(players.get(words[0]), new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
			}
		}
	}

	void call(Object event) throws Exception {
		for (var listener : listeners)
			for (var method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
	}

	public static Bukkit getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static int getMaxPlayers() {
		// Reads the max-players system property, default 20, unlike Bukkit, which reports the
		// server's configured slot limit.
		return Integer.getInteger("max-players", 20);
	}

	public Bukkit getPluginManager() {
		return this;
	}

	/**
	 * Ignores the plugin argument and keeps listeners on the server itself, unlike Bukkit's
	 * PluginManager, which ties them to the plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public String getIp() {
		return System.getProperty("server-ip", "");
	}

	public int getPort() {
		return Integer.getInteger("server-port", 25565);
	}
}
