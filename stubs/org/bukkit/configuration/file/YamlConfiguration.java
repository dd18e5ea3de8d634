// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	public String saveToString(){ return new Yaml().dump(root); }

	public void loadFromString(String contents) throws InvalidConfigurationException {
		try{
			Object loaded = new Yaml().load(contents);
			// A non-map top level gives an empty root in this stub; Bukkit throws
			// InvalidConfigurationException instead.
			root = loaded instanceof Map ? (Map<?, ?>) loaded : new HashMap<>();
		}catch(YAMLException e){
			throw new InvalidConfigurationException();
		}
	}

	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try{
			if(file.exists()) config.loadFromString(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}catch(IOException | InvalidConfigurationException e){
			System.err.println("Cannot load " + file);
		}
		return config;
	}
}
