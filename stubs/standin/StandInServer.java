// Minecraft server stand-in: enables the plug-in, then runs typed lines as console commands.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager, ConsoleCommandSender {
	public static StandInServer server;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<Listener, Plugin> listeners = new HashMap<>();
	private JavaPlugin loaded;

	public static void main(String[] args) throws Exception {
		load("AuthMe", "ProtocolLib");
		for(Scanner in = new Scanner(System.in); in.hasNextLine();) command(server, in.nextLine());
	}

	public static void load(String... present) throws Exception {
		server = new StandInServer();
		// Each dependency is a bare Plugin whose getConfig rereads plugins/<name>/config.yml on
		// every call.
		for(String name : present) server.plugins.put(name, () -> YamlConfiguration.loadConfiguration(new File("plugins/" + name, "config.yml")));
		Map<?, ?> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		server.loaded = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		server.plugins.put((String) description.get("name"), server.loaded);
		server.loaded.onEnable();
	}

	public static void command(CommandSender sender, String line){
		String[] words = line.split(" ");
		PluginCommand command = server.loaded.getCommand(words[0]);
		// Commands stop working once disablePlugin has removed the plugin.
		if(command != null && server.plugins.containsValue(server.loaded)) command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void sendMessage(String message){ System.out.println(message); }
	public boolean hasPermission(String name){ return true; }
	public Plugin getPlugin(String name){ return plugins.get(name); }
	public void registerEvents(Listener listener, Plugin plugin){ listeners.put(listener, plugin); }

	public void disablePlugin(Plugin plugin){
		plugins.values().remove(plugin);
		listeners.values().removeIf(plugin::equals);
	}

	public void callEvent(Event event){
		try{
			// Handlers run in HashMap order with no priorities, unlike Bukkit.
			for(Listener listener : listeners.keySet()) for(Method method : listener.getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}catch(ReflectiveOperationException e){
			throw new IllegalStateException(e);
		}
	}
}
