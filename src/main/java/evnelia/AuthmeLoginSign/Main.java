/*
 * Plugin entry point that wires everything together at startup. It stores itself in a static field
 * that the other classes read and writes the default config.yml when it is absent. It then
 * requires AuthMe and ProtocolLib, disabling itself if either is missing. The listeners and the
 * amls command are registered only after both checks pass, so none of them run without the AuthMe
 * API handle set here.
 */
package evnelia.AuthmeLoginSign;

import fr.xephi.authme.api.v3.AuthMeApi;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import evnelia.AuthmeLoginSign.Commands.Commands;
import evnelia.AuthmeLoginSign.Event.Join;
import evnelia.AuthmeLoginSign.Packet.SignGUI;

public class Main extends JavaPlugin {

	public static final String PREFIX = "§6[§bAuthMeLoginSign§6] ";
	/**
	 * Set when the class loads, before onEnable runs.
	 */
	public static ConsoleCommandSender console = Bukkit.getConsoleSender();
	public static Main instance;
	public static AuthMeApi authmeapi;
	
	private static boolean ProtocolLibSetup(){
		return Bukkit.getPluginManager().getPlugin("ProtocolLib") != null;
	}
	
	private static boolean AuthMeSetup(){
		return Bukkit.getPluginManager().getPlugin("AuthMe") != null;
	}
	
	@Override
	public void onEnable() {
		// Set first because Config, Commands and the listeners reach the plugin through this
		// field.
		instance = this;
		File configFile = new File(getDataFolder(), "config.yml");
		if(!configFile.exists()) {
			console.sendMessage(PREFIX + "§6No config file found, creating new...");
			try {
				saveResource("config.yml", false);
				console.sendMessage(PREFIX + "§aCreated Config.yml successfully!");
			} catch (NullPointerException npe) {
				console.sendMessage(PREFIX + "§cAn error occurred!");
			}
		}
		// AuthMe is checked before ProtocolLib; authmeapi stays null if the plugin disables here.
		if(AuthMeSetup()){
			console.sendMessage(PREFIX + "§aHooked to AuthMe!");
			authmeapi = AuthMeApi.getInstance();
		}else{
			console.sendMessage(PREFIX + "§cDisabled due to no AuthMe dependency found!");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		if(ProtocolLibSetup()){
			console.sendMessage(PREFIX + "§aHooked to ProtocolLib!");
		}else{
			console.sendMessage(PREFIX + "§cDisabled due to no ProtocolLib dependency found!");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		// This SignGUI is registered as a listener and is separate from the SignGUI objects that
		// Join builds on each join.
		Bukkit.getPluginManager().registerEvents(new SignGUI(this), this);
		Bukkit.getPluginManager().registerEvents(new Join(), this);
		// getCommand finds amls only if the command is declared in the plugin's plugin.yml.
		getCommand("amls").setExecutor(new Commands());
	}
	
	@Override
	public void onDisable() {
		
	}
}
