// Bukkit API stand-in: tasks run at once.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * Runs now, ignoring the delay; Bukkit schedules it.
	 */
	public BukkitTask runTaskLater(Plugin plugin, long delayTicks){ run(); return new BukkitTask(){}; }
	public BukkitTask runTask(Plugin plugin){ return runTaskLater(plugin, 0); }
}
