/*
 * Reads this plugin's settings and AuthMe's config and message file. Plugin settings and AuthMe
 * messages both go through a string round trip that turns every & into §, so values come back with
 * color codes ready to send. Reload calls the plugin's own reloadConfig directly.
 */
package evnelia.AuthmeLoginSign.Config;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import evnelia.AuthmeLoginSign.Main;

public class Config {

	private static FileConfiguration getConfig(){
		FileConfiguration config = Main.instance.getConfig();
		try {
			// Serializing and reparsing into the same object changes the shared plugin config on
			// every read, so every & in any value, color code or not, becomes §.
			config.loadFromString(Main.instance.getConfig().saveToString().replace("&", "§"));
		} catch (InvalidConfigurationException e) {
			Main.console.sendMessage(Main.PREFIX + "§cError while get config");
		}
		return config;
	}
	
	public static void reloadConfig(){
		Main.instance.reloadConfig();
	}
	
	public static String getString(String path){
		return getConfig().getString(path);
	}
	
	public static FileConfiguration getAuthMeConfig(){
		return Bukkit.getPluginManager().getPlugin("AuthMe").getConfig();
	}
	
	public static YamlConfiguration getAuthMeMessage(){
		String language = getAuthMeConfig().getString("settings.messagesLanguage");
		// The path is relative to the server's working directory; with language "en" this reads
		// plugins/AuthMe/messages/messages_en.yml.
		File messagesFile = new File("plugins/AuthMe/messages", "messages_" + language + ".yml");
		YamlConfiguration messageConfig = YamlConfiguration.loadConfiguration(messagesFile);
		try {
			messageConfig.loadFromString(messageConfig.saveToString().replace('&', '§'));
		} catch (InvalidConfigurationException e) {
			Main.console.sendMessage(Main.PREFIX + "§cError while get config");
		}
		return messageConfig;
	}
	
}
