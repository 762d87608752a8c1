/*
 * Applies a configurable penalty to players when fishing pulls in an item, and gives admins a /fh
 * command to view and change that penalty. onEnable registers the class as its own event listener
 * and makes sure config.yml exists. onPlayerFish then reads the plugin config on every fishing
 * event, and onCommand writes to the same config. Because values are never cached in fields, any
 * change saved by a command or picked up by a reload applies from the next catch on.
 */
package com.dalnevo.FishingHunger;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

/**
 * One instance serves as both the plugin and the listener, so the event handler and the command
 * handler share the same getConfig() data.
 */
public class main extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {

		Bukkit.getServer().getConsoleSender().sendMessage(
				ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Plugin enabled.");
		Bukkit.getServer().getConsoleSender().sendMessage(
				ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Bug Fix By: SampleDev/SampleHelper");
		// Passing this works because the class implements Listener; Bukkit finds onPlayerFish
		// through its @EventHandler annotation.
		Bukkit.getPluginManager().registerEvents(this, this);
		// createConfig only creates config.yml when it is absent; the settings themselves are read
		// later, at each event or command.
		createConfig();

	
	}

	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(
				ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Plugin disabled.");
	}

	/**
	 * Runs for every fishing event state, including a plain cast, so the buff removal below runs
	 * far more often than the penalty does.
	 */
	@EventHandler
	public void onPlayerFish(PlayerFishEvent event) {

		Player player = event.getPlayer();

		// The setting is compared as text, so the stored value must print as true exactly; a
		// missing key yields null and the check fails.
		if ("true".equals(getConfig().getString("remove_regeneration_buffs"))){

			for(PotionEffect effect : player.getActivePotionEffects())
				if(effect.getType().getName() == "REGENERATION") player.removePotionEffect(effect.getType()); 

		}

		// getCaught is null when nothing is hooked, such as on a cast, and those events get no
		// penalty.
		if (event.getCaught() != null) {
	
			EntityType caughtType = event.getCaught().getType();

			if (caughtType.toString() == "DROPPED_ITEM") {
					
				// enabled is the master switch for penalties that the on and off commands toggle;
				// remove_regeneration_buffs above does not depend on it.
				String is_enabled = getConfig().getString("enabled");

				if ("true".equals(is_enabled)) {

					//Get mode
					String mode = getConfig().getString("mode");

					// Only hunger, health and saturation do anything; any other mode value leaves
					// the player unchanged. In hunger mode a food level of 20 with penalty 3 drops
					// to 17, while food 2 with penalty 5 gives -3 and is raised to 0.
					if (mode.equals("hunger")) {

						//Get value from config
						int penalty_hunger = getConfig().getInt("penalty_hunger");
						//Get current value
						int foodLevel = player.getFoodLevel();
						//Change value
						int newFoodLevel = foodLevel - penalty_hunger;

						//Check if value is in range	
						if(newFoodLevel < 0){
							newFoodLevel = 0;
						}

						//Set new value
						player.setFoodLevel(newFoodLevel);

					} else if (mode.equals("health")) {

						//Get value from config
						int penalty_health = getConfig().getInt("penalty_health");
						//Get current value
						int health = (int) player.getHealth();
						//Change value
						int newHealth = health - penalty_health;

						//Check if value is in range	
						if(newHealth < 0){
							// Health is cut to a whole number before subtracting, so 7.5 health
							// with penalty 2 becomes 5 and the half point is lost; results below 0
							// are raised to 0.
							newHealth = 0;
						}

						//Set new value
						player.setHealth(newHealth);
						
					} else if (mode.equals("saturation")) {

						//Get value from config
						float penalty_saturation = (float) getConfig().getDouble("penalty_saturation");
						//Get current value
						float saturationLevel = player.getSaturation();
						//Change value
						float newSaturationLevel = saturationLevel - penalty_saturation;

						//Check if value is in range	
						if(newSaturationLevel <= 0){

							// When saturation would reach zero or less, including exactly zero, it
							// is set to 0 and the hunger penalty is applied as well. For example,
							// saturation 1.5 with penalty 2 gives -0.5, which becomes 0, and food
							// 20 with hunger penalty 3 becomes 17.
							newSaturationLevel = 0;

							//Get value from config
							int penalty_hunger = getConfig().getInt("penalty_hunger");
							//Get current value
							int foodLevel = player.getFoodLevel();
							//Change value
							int newFoodLevel = foodLevel - penalty_hunger;

							//Check if value is in range	
							if(newFoodLevel < 0){
								// Same lower bound as hunger mode, because the food level cannot
								// go below 0.
								newFoodLevel = 0;
							}

							//Set new value
							player.setFoodLevel(newFoodLevel);
						}

						//Set new value
						player.setSaturation(newSaturationLevel);
					}

				}

			}

		}

	}

	/**
	 * Dispatches on the first argument. Every change is written with set, then saveConfig, then
	 * reloadConfig, so the file on disk and the values in memory stay the same.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// A sender passes this gate either with arguments or with fh.admin. A non-admin without
		// arguments gets no reply at all, and apart from version every branch checks fh.admin
		// again.
		if (commandLabel.equalsIgnoreCase("fh") && (args.length > 0 || sender.hasPermission("fh.admin"))) {

			// With no arguments only admins reach this point, so the help text here is never shown
			// to other players.
			if(args.length == 0 && sender.hasPermission("fh.admin")) {

				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Commands:");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh <on/off>");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh mode <hunger/health>");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh penalty <hunger/health> [1-20]");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh remove_regeneration_buffs <true/false>");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh version");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh reload");

			} else if(args[0].equalsIgnoreCase("version")) {

				// Any sender may ask for the version. The config in memory is written to disk and
				// read back first, so the value shown is the one now in config.yml.
				saveConfig();
				reloadConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Version: " + ChatColor.GREEN  + getConfig().get("version"));

			} else if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("fh.admin")) {

				// Reads config.yml from disk again, so edits made by hand to the file take effect
				// without restarting the server.
				reloadConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Config reloaded.");

			} else if(args[0].equalsIgnoreCase("on") && sender.hasPermission("fh.admin")) {

				getConfig().set("enabled", true);
				saveConfig();
				reloadConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Hunger penalty activated.");

			} else if(args[0].equalsIgnoreCase("off") && sender.hasPermission("fh.admin")) {

				getConfig().set("enabled", false);
				saveConfig();
				reloadConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Hunger penalty deactivated.");

			} else if(args[0].equalsIgnoreCase("penalty") && sender.hasPermission("fh.admin")) {

				// Exactly three arguments set a value; any other count only shows the current
				// penalties. A third argument with an unknown type name changes nothing and sends
				// no reply.
				if(args.length == 3) {

					try {

						if(args[1].equalsIgnoreCase("hunger")) {

							// Non-numeric input is caught below before anything is saved, and the usage
							// text is sent.
							getConfig().set("penalty_hunger", Integer.parseInt(args[2]));
							saveConfig();
							reloadConfig();
							sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "New hunger penalty: " + ChatColor.GREEN + args[2]);

						} else if(args[1].equalsIgnoreCase("health")) {

							getConfig().set("penalty_health", Integer.parseInt(args[2]));
							saveConfig();
							reloadConfig();
							sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "New health penalty: " + ChatColor.GREEN + args[2]);

						} else if(args[1].equalsIgnoreCase("saturation")) {

							// Saturation is also accepted here and parsed as a decimal, so a value
							// like 1.5 is allowed, unlike the whole-number hunger and health
							// penalties.
							getConfig().set("penalty_saturation", Float.parseFloat(args[2]));
							saveConfig();
							reloadConfig();
							sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "New saturation penalty: " + ChatColor.GREEN + args[2]);

						}

					} catch (NumberFormatException e) {

						return false;

					}

				} else{

					// Saturation is read as a double and narrowed to float so that it prints the
					// same way the event handler uses it.
					int penalty_hunger = getConfig().getInt("penalty_hunger");
					int penalty_health = getConfig().getInt("penalty_health");
					float penalty_saturation = (float) getConfig().getDouble("penalty_saturation");

					sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Hunger penalty: " + ChatColor.GREEN + penalty_hunger);
					sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Health penalty: " + ChatColor.GREEN + penalty_health);
					sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Saturation penalty: " + ChatColor.GREEN + penalty_saturation);
				}

			} else if(args[0].equalsIgnoreCase("remove_regeneration_buffs") && sender.hasPermission("fh.admin")) {

				// Only true or false, in any letter case, change the setting; any other second
				// argument does nothing, and a different argument count shows the current value.
				if(args.length == 2) {

					if(args[1].equalsIgnoreCase("true")) {

						getConfig().set("remove_regeneration_buffs", true);
						saveConfig();
						reloadConfig();
						sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Removing regeneration buffs after cast");

					} else if(args[1].equalsIgnoreCase("false")) {

						getConfig().set("remove_regeneration_buffs", false);
						saveConfig();
						reloadConfig();
						sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Not removing regeneration buffs after cast");

					}		

				} else {

					String remove_regeneration_buffs = getConfig().getString("remove_regeneration_buffs");
					sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Remove regeneration buffs: " + ChatColor.GREEN + remove_regeneration_buffs);
				}

			} else if(args[0].equalsIgnoreCase("mode") && sender.hasPermission("fh.admin")) {
				
				// The command can only select hunger or health; saturation mode can only come from
				// the config file itself.
				if(args.length == 2) {
					if(args[1].equalsIgnoreCase("hunger")) {

						getConfig().set("mode", "hunger");
						saveConfig();
						reloadConfig();
						sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "New mode: " + ChatColor.GREEN + "hunger");

					} else if(args[1].equalsIgnoreCase("health")) {

						getConfig().set("mode", "health");
						saveConfig();
						reloadConfig();
						sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "New mode: " + ChatColor.GREEN + "health");

					}		

				} else {

					String mode = getConfig().getString("mode");
					sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Mode: " + ChatColor.GREEN + mode);
				}

			} else if(sender.hasPermission("fh.admin")) {

				// An admin whose first argument matches no sub-command gets the help list, while a
				// non-admin gets nothing.
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Commands:");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh <on/off>");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh mode <hunger/health>");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh penalty <hunger/health> [1-20]");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh remove_regeneration_buffs <true/false>");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh version");
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "/fh reload");

			}

		}  

		// Returning true tells Bukkit the command was handled, so it does not send the usage text.
		return true;

	}

	/**
	 * Creates the plugin data folder if it is missing, then writes the default config.yml bundled
	 * in the plugin jar when no file is present.
	 */
	private void createConfig() {

		try {

			if(!getDataFolder().exists()){

				// saveDefaultConfig needs this folder to exist before it can write the file.
				getDataFolder().mkdirs();

			}

			File file = new File(this.getDataFolder(), "config.yml");

			if (!file.exists()) {

				Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Config.yml not found, creating!");
				// Copies the config.yml resource packaged with the plugin; an existing file is
				// never replaced, because this only runs when none is found.
				saveDefaultConfig();

			} else {

				Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Fishing Hunger" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Config.yml found, loading!");

			}

		} catch (Exception e) {

			// Errors are only printed, so enabling goes on and later config reads fall back to
			// whatever getConfig can load.
			e.printStackTrace();

		}

	}

}
