// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

import standin.StandInServer;

public final class Bukkit {
	public static ConsoleCommandSender getConsoleSender(){ return StandInServer.server; }
	public static PluginManager getPluginManager(){ return StandInServer.server; }
}
