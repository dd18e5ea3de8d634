/*
 * Handles the amls command. A reload subcommand rereads config.yml, or writes the bundled default
 * if the file is missing. Wrong argument counts and a missing permission get a short message and
 * return false.
 */
package evnelia.AuthmeLoginSign.Commands;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import evnelia.AuthmeLoginSign.Config.Config;
import evnelia.AuthmeLoginSign.Main;

public class Commands implements CommandExecutor{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no arguments, returning false leaves Bukkit to print the usage text.
		if(args.length == 0) return false;
		// All three conditions must hold; for example, "/amls reload x" fails the length check and
		// falls to the too-many-args branch.
		if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("AMLS.reload") && args.length == 1){
			File configFile = new File(Main.instance.getDataFolder(), "config.yml");
			if(configFile.exists()) {
				Config.reloadConfig();
				sender.sendMessage("§aReloaded config!");
			}else{
				// When the file is gone, recreating it takes the place of the reload, and the
				// result is reported to the console rather than to the sender.
				Main.console.sendMessage(Main.PREFIX + "§6No config file found, creating new...");
				try {
					Main.instance.saveResource("config.yml", false);
					Main.console.sendMessage(Main.PREFIX + "§aCreated Config.yml successfully!");
				} catch (NullPointerException npe) {
					Main.console.sendMessage(Main.PREFIX + "§cAn error occurred!");
				}
			}
			return true;
		}else if(args.length > 1){
			sender.sendMessage("§cToo many args");
		}else if(!sender.hasPermission("AMLS.reload")) {
			sender.sendMessage("§cNo permission");
		}
		// Only a reload returns true; every other branch also gets the usage text from Bukkit.
		return false;
	}
}
