// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
	protected Map<?, ?> root = new HashMap<>();

	public abstract String saveToString();
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;
	public boolean getBoolean(String path){ return Boolean.TRUE.equals(get(path)); }
	public String getString(String path){ return Objects.toString(get(path), null); }

	private Object get(String path){
		Object node = root;
		// Digit keys become Integer lookups in this stub; Bukkit's sections keep every key as a
		// string.
		for(String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key.matches("\\d+") ? Integer.valueOf(key) : key) : null;
		return node;
	}
}
