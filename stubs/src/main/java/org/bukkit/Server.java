// Stand-in for a Minecraft server: it loads one plugin and lets one player use it from the console.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final CommandSender console = new CommandSender("CONSOLE");
	private final PluginManager pluginManager = new PluginManager();
	private final Player player = new Player("Player");
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public Server() {
		Bukkit.server = this;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Reads plugin.yml, creates the class that its "main" names, gives it its data folder, named by
	 * "name", in the plugins folder, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	/** Carries out one line typed at the console: a command of the player's, or what the player does. */
	public void run(String line) {
		String[] words = line.trim().split(" +");
		// "console /fh …" runs the command as the server console.
		CommandSender sender = words[0].equals("console") ? console : player;
		if (sender == console) words = Arrays.copyOfRange(words, 1, words.length);
		try {
			if (words[0].startsWith("/")) {
				String label = words[0].substring(1);
				if (!commands.containsKey(label)) sender.sendMessage("Unknown command");
				// A command that returns false gets the usage text that plugin.yml gives it.
				else if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length)))
					sender.sendMessage(String.valueOf(commands.get(label).get("usage")));
			} else if (words[0].equals("fish")) {
				Entity caught = words.length < 2 ? null : new Entity(EntityType.valueOf(words[1].equals("item") ? "DROPPED_ITEM" : words[1].toUpperCase()));
				pluginManager.callEvent(new PlayerFishEvent(player, caught));
				System.out.println(player);
			} else if (words[0].equals("effect")) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(words[1].toUpperCase())));
			} else if (words[0].equals("op") || words[0].equals("deop")) {
				player.setOp(words[0].equals("op"));
			} else {
				System.out.println("Lines: [console] /<command>, fish [item|<entity>], effect <name>, op, deop, stop");
			}
		} catch (RuntimeException e) {
			System.out.println("Error in \"" + line + "\": " + e);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Loads the plugin jar given as the argument, reads lines from standard input until "stop" or its end. */
	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]).getAbsoluteFile();
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), jar.getParentFile());
		Scanner in = new Scanner(System.in);
		String line;
		while (in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"))
			server.run(line);
		server.stop();
	}

}
