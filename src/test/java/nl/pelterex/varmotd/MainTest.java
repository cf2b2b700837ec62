/*
 * Drives the plugin end to end through the stub server: each run call captures standard output,
 * replays space-separated command lines and returns what players were sent, checking greetings,
 * permission denials, a config edit applied on reload, and news surviving a restart.
 */
package nl.pelterex.varmotd;

import static org.junit.Assert.*;
import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.Test;

public class MainTest {
	/**
	 * A fresh nanoTime folder per test instance keeps config files from earlier runs out.
	 */
	File dir = new File("target/" + System.nanoTime());
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Bukkit server;

	String run(String... lines) throws Exception {
		if (server == null) server = new Bukkit(dir);
		System.setOut(new PrintStream(out, true, "UTF-8"));
		out.reset();
		for (var line : lines) server.dispatch(line.split(" "));
		return out.toString("UTF-8");
	}

	@Test
	public void jobs() throws Exception {
		assertTrue(run("join Ann varmotd.staff varmotd.help varmotd.version", "join Bob").contains("§aHi Bob 2/20\n[Bob] Staff 1 [§bAnn§7]\n[Bob] none at :25565"));
		assertTrue(run("Ann /varmotd", "Ann /vversion", "Bob /setdailynews", "Bob /vreload", "Bob /varmotd", "Bob /vversion").matches("(?s)\\[Ann] §b§lVarMOTD.*version: §c1.0\n(\\[Bob] §cNo permission!\n){4}"));
		var file = Path.of(dir + "/plugins/VarMOTD/config.yml");
		Files.writeString(file, Files.readString(file).replace("none", "Hand"));
		assertTrue(run("quit Ann", "join Di varmotd.reload varmotd.setnews", "Di /vreload", "join Ed").matches("(?s).*reloaded.*Staff 0 \\[]\n.*Hand.*"));
		assertTrue(run("Di /setdailynews", "Di /setdailynews Big").endsWith("§cPlease specify a message!\n[Di] §aThe daily news message has been set to: Big \n"));
		// Dropping the server makes the next run build a new one, enabling the plugin again from
		// the same folder.
		server = null;
		assertTrue(run("join Ann").contains("Big"));
	}
}
