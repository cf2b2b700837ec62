/*
 * Bukkit plugin that sends each joining player the configured "motd" lines with placeholders
 * filled in, and handles four commands. The join and quit handlers share an in-memory list of
 * staff entries that feeds the staff placeholders. The command handler checks one permission per
 * command and can rewrite "dailyNews" in the config.
 */
package nl.pelterex.varmotd;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Copying defaults and then saving writes any keys missing from the config file on disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Holds formatted entries (colour, name, colour), not bare names, and starts empty on every
	 * enable.
	 */
	ArrayList<String> staff = new ArrayList<String>();
	 
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) { 
    	Player p = event.getPlayer();
    	if (p.hasPermission("varmotd.staff")) {
    		// Quit removes by exact string match, so the two colour values must be the same at
    		// join and at quit for the entry to go.
    		staff.add(getConfig().getString("staffListPlayerColour") + event.getPlayer().getName() + getConfig().getString("staffListCommaColour"));
    	}
        for(String motd : getConfig().getStringList("motd")) {  
            motd = motd.replaceAll("%username%", p.getName());
            motd = motd.replaceAll("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
            motd = motd.replaceAll("%maxonline%", String.valueOf(Bukkit.getMaxPlayers()));
            // The list's toString gives bracketed, comma-separated text, e.g. two entries "A" and
            // "B" give "[A, B]".
            motd = motd.replaceAll("%sonlinenames%", String.valueOf(staff));
            motd = motd.replaceAll("%sonline%", String.valueOf(staff.size()));
            // Plain replace inserts the news text literally, unlike the regex-based replaceAll
            // calls around it.
            motd = motd.replace("%news%", getConfig().getString("dailyNews"));
            motd = motd.replaceAll("%serverip%", getServer().getIp() + ":" + getServer().getPort());
            // Runs after every substitution, so an & inside a player name or the news also becomes
            // a colour code.
            motd = motd.replaceAll("&", "§");
            p.sendMessage(motd);
            }
        }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) { 
    	Player p = event.getPlayer();
    	if (p.hasPermission("varmotd.staff")) {
    		staff.remove(getConfig().getString("staffListPlayerColour") + event.getPlayer().getName() + getConfig().getString("staffListCommaColour"));
    	}
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	if (cmd.getName().equalsIgnoreCase("setdailynews")) {
    		if (sender.hasPermission("varmotd.setnews")) {
    			if (args.length == 0) {
    				sender.sendMessage(ChatColor.RED + "Please specify a message!");
    				return true;
    			}
    					
    			StringBuilder str = new StringBuilder();
    			for (int i = 0; i < args.length; i++) {
    				// Every word gets a trailing space, so arguments "big" and "update" are stored
    				// as "big update ".
    				str.append(args[i] + " ");
    			}
    					
    			String news = str.toString();
    			this.getConfig().set("dailyNews", news);
    			this.saveConfig();
    			sender.sendMessage(ChatColor.GREEN + "The daily news message has been set to: " + news);
    			return true;
    			} else sender.sendMessage(this.getConfig().getString("noPermission").replaceAll("&", "§"));
    	}
    	
    	if (cmd.getName().equalsIgnoreCase("vreload")) {
    		if (sender.hasPermission("varmotd.reload")) {
    			this.reloadConfig();
    			sender.sendMessage("§aYou just reloaded§7: §bVarMOTD");
    			return true;
    		} else {
    			sender.sendMessage(this.getConfig().getString("noPermission").replaceAll("&", "§"));
    			return true;
    		}
    	}
    	
    	if (cmd.getName().equalsIgnoreCase("varmotd")) {
    		if (sender.hasPermission("varmotd.help")) {
    			sender.sendMessage("§b§lVarMOTD §cCommands");
    			sender.sendMessage("§9/setdailynews §7- §bSet the daily news"); 
    			sender.sendMessage("§9/vreload §7- §bReload the plugin config");
    			sender.sendMessage("§9/varmotd §7- §bGet a list of VarMOTD commands");
    			sender.sendMessage("§9/vversion §7- §bGet the plugin version");
    			return true;
    		} else sender.sendMessage(this.getConfig().getString("noPermission").replaceAll("&", "§"));
    }
    	
    	if (cmd.getName().equalsIgnoreCase("vversion")) {
    		if (sender.hasPermission("varmotd.version")) {
    			sender.sendMessage("§aCurrent VarMOTD version: §c1.0");
    			return true;
    		} else sender.sendMessage(this.getConfig().getString("noPermission").replaceAll("&", "§"));
    }
    	// Reached for unmatched command names and for denied commands that do not return early.
    	return false;
}
}
