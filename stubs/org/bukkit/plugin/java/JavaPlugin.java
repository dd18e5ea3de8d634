// Bukkit API stand-in: reads plugin.yml, keeps files in plugins/<name>.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private final Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	public File getDataFolder(){ return new File("plugins", (String) description.get("name")); }

	public void saveResource(String path, boolean replace){
		File file = new File(getDataFolder(), path);
		try(InputStream in = getClass().getResourceAsStream("/" + path)){
			if(in == null) throw new IllegalArgumentException(path);
			file.getParentFile().mkdirs();
			// An existing file is skipped silently here; Bukkit logs a warning.
			if(replace || !file.exists()) Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public PluginCommand getCommand(String name){
		Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) description.get("commands")).get(name);
		return command == null ? null : commands.computeIfAbsent(name, key -> new PluginCommand((String) command.get("usage")));
	}

	public FileConfiguration getConfig(){ if(config == null) reloadConfig(); return config; }
	/**
	 * Unlike Bukkit, the jar's config.yml is not attached as defaults, so missing keys give null.
	 */
	public void reloadConfig(){ config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml")); }
	public void onEnable(){}
	public void onDisable(){}
}
