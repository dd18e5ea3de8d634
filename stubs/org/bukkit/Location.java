// Bukkit API stand-in.
package org.bukkit;

public class Location {
	private final int x, z;
	/**
	 * Holds ints; Bukkit's Location holds doubles and a world.
	 */
	public Location(int x, int z){ this.x = x; this.z = z; }
	public int getBlockX(){ return x; }
	public int getBlockZ(){ return z; }
}
