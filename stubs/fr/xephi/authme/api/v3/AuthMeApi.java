// AuthMe API stand-in: accounts and logins kept in memory.
package fr.xephi.authme.api.v3;

import java.util.*;

import org.bukkit.entity.Player;

public class AuthMeApi {
	private static final AuthMeApi instance = new AuthMeApi();
	private final Map<String, String> passwords = new HashMap<>();
	private final Set<Player> loggedIn = new HashSet<>();

	public static AuthMeApi getInstance(){ return instance; }
	public boolean isRegistered(String playerName){ return passwords.containsKey(playerName.toLowerCase()); }
	public boolean isAuthenticated(Player player){ return loggedIn.contains(player); }
	/**
	 * Stored plain text is compared in this stub, unlike AuthMe, which checks a stored hash.
	 */
	public boolean checkPassword(String playerName, String passwordToCheck){ return passwordToCheck.equals(passwords.get(playerName.toLowerCase())); }
	public void forceLogin(Player player){ loggedIn.add(player); }
	public void forceRegister(Player player, String password){ passwords.put(player.getName().toLowerCase(), password); forceLogin(player); }
}
