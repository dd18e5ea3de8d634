/*
 * Shows sign input screens to players shortly after they join. An unregistered player fills in a
 * password sign and then a repeat sign, and is registered in AuthMe once both entries match. A
 * registered but unauthenticated player gets one login sign, whose first line is checked as the
 * password. A wrong login password either kicks or messages the player, depending on AuthMe's
 * kickOnWrongPassword setting, using AuthMe's password_error text.
 */
package evnelia.AuthmeLoginSign.Event;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

import evnelia.AuthmeLoginSign.Config.Config;
import evnelia.AuthmeLoginSign.Main;
import evnelia.AuthmeLoginSign.Packet.SignGUI;

public class Join implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		SignGUI signGui = new SignGUI(Main.instance);
		final Player p = e.getPlayer();
		final String playerName = p.getName();
		String line1 = Config.getString("Login.1");
		String line2 = Config.getString("Login.2");
		String line3 = Config.getString("Login.3");
		String passwordLine1 = Config.getString("Register.Password.1");
		String passwordLine2 = Config.getString("Register.Password.2");
		String passwordLine3 = Config.getString("Register.Password.3");
		final String[] signRegister = {"§k", passwordLine1, passwordLine2, passwordLine3};
		final String[] sign = {"§k", line1, line2, line3};
		// Runs 15 ticks after the join, so registration and authentication are checked then, not
		// at join time.
		new BukkitRunnable(){
			@Override
			public void run() {
				if(!Main.authmeapi.isRegistered(playerName)){
					register(p, signRegister);
				}else if(!Main.authmeapi.isAuthenticated(p)){
					signGui.open(p, sign, (player, text) -> {
						List<String> signLine = Arrays.asList(text);
						// The first sign line is the password, with the §k prefix removed.
						String password = signLine.get(0).replaceAll("§k", "");
						// Registration is checked again inside the callback; if it no longer
						// holds, the entry is ignored.
						boolean isRegister = Main.authmeapi.isRegistered(playerName);
						if(isRegister){
							boolean pass = Main.authmeapi.checkPassword(p.getName(), password);
							if(pass){
								Main.authmeapi.forceLogin(player);
							}else if(Config.getAuthMeConfig().getBoolean("settings.restrictions.kickOnWrongPassword")){
								// runTask defers the kick to a later tick on the server's main
								// thread.
								new BukkitRunnable(){
									public void run(){
										p.kickPlayer(Config.getAuthMeMessage().getString("password_error"));
									}
								}.runTask(Main.instance);
							}else{
								p.sendMessage(Config.getAuthMeMessage().getString("password_error"));
							}
						}
					});
				}
			}
		}.runTaskLater(Main.instance, 15L);
	}
	
	/**
	 * Called from onJoin and again from itself after a mismatch, so the player repeats both signs
	 * until the two entries agree.
	 */
	public void register(Player player, String[] sign){
		SignGUI signGui = new SignGUI(Main.instance);
		String repeatLine1 = Config.getString("Register.Repeat_Password.1");
		String repeatLine2 = Config.getString("Register.Repeat_Password.2");
		String repeatLine3 = Config.getString("Register.Repeat_Password.3");
		final String[] signRepeat = {"§k", repeatLine1, repeatLine2, repeatLine3};
		// Atomic holders let the nested lambdas write state that outlives each callback.
		final AtomicBoolean typed = new AtomicBoolean(false);
		final AtomicBoolean typed2 = new AtomicBoolean(false);
		final AtomicBoolean match = new AtomicBoolean(false);
		final AtomicReference<String> pass1 = new AtomicReference<String>();
		final AtomicReference<String> pass2 = new AtomicReference<String>();
		signGui.open(player, sign, (p, text) -> {
			List<String> signLine = Arrays.asList(text);
			pass1.set(signLine.get(0).replaceAll("§k", ""));
			typed.set(true);
			// typed2 becomes true once the repeat sign is answered, so a later call of this
			// callback would not open another repeat sign.
			if(typed.get() && !typed2.get()){
				signGui.open(player, signRepeat, (p2, text2) -> {
					typed.set(false);
					typed2.set(true);
					List<String> signLine2 = Arrays.asList(text2);
					pass2.set(signLine2.get(0).replaceAll("§k", ""));
					// This is an exact string comparison; "abc" and "abc " differ and start
					// another round.
					match.set(pass1.get().equals(pass2.get()));
					if(typed2.get()){
						if(match.get()){
							Main.authmeapi.forceRegister(player, pass1.get());
						}else{
							player.sendMessage(Config.getAuthMeMessage().getString("password_error"));
							// Each retry builds a fresh SignGUI and fresh flags.
							register(player, sign);
						}
					}
				});
			}
		});
	}
}
