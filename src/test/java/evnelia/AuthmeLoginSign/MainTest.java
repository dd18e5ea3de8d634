/*
 * Runs the plugin end to end on StandInServer with mocked players and command senders. setUp
 * writes AuthMe's message and config files, removes the plugin's config and loads the plugin with
 * both dependencies. join fires a join event while SignGUI construction is mocked, so each opened
 * sign is recorded in signs and, while typed has entries, answered at once with the next one. The
 * tests cover enable and reload messages, disabling without a dependency, registering and logging
 * in.
 */
package evnelia.AuthmeLoginSign;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static standin.StandInServer.*;

import java.nio.file.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.*;
import org.junit.jupiter.params.*;
import org.junit.jupiter.params.provider.*;
import org.mockito.MockedConstruction;

import evnelia.AuthmeLoginSign.Config.Config;
import evnelia.AuthmeLoginSign.Packet.SignGUI;

class MainTest {
	final Path config = Paths.get("plugins/AuthMeLoginSign/config.yml");
	final ConsoleCommandSender console = mock(ConsoleCommandSender.class);
	final CommandSender admin = mock(CommandSender.class), guest = mock(CommandSender.class);
	final List<String> signs = new ArrayList<>();
	/**
	 * Each opened sign takes one entry; once the queue is empty the callback is not called and the
	 * chain of signs stops.
	 */
	final Queue<String> typed = new LinkedList<>();

	@BeforeEach
	void setUp() throws Exception {
		write("AuthMe/messages/messages_en.yml", "password_error: '&cWrong'");
		authMe(true);
		Files.deleteIfExists(config);
		Main.console = console;
		when(admin.hasPermission("AMLS.reload")).thenReturn(true);
		load("AuthMe", "ProtocolLib");
	}

	void write(String file, String text) throws Exception {
		Path path = Paths.get("plugins", file);
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes());
	}

	void authMe(boolean kick) throws Exception {
		write("AuthMe/config.yml", "settings: {messagesLanguage: en, restrictions: {kickOnWrongPassword: " + kick + "}}");
	}

	Player join(String name, String... passwords){
		Player player = mock(Player.class);
		when(player.getName()).thenReturn(name);
		Collections.addAll(typed, passwords);
		// The mock answers inside open, so every sign a join leads to is shown before callEvent
		// returns; construction is real again after the try block.
		try(MockedConstruction<SignGUI> gui = mockConstruction(SignGUI.class, (sign, context) -> doAnswer(open -> {
			signs.add(Arrays.toString(open.<String[]>getArgument(1)));
			if(!typed.isEmpty()) open.<SignGUI.SignGUIListener>getArgument(2).onSignDone(open.getArgument(0), new String[]{typed.poll()});
			return null;
		}).when(sign).open(any(), any(), any()))){
			server.callEvent(new PlayerJoinEvent(player, null));
		}
		return player;
	}

	@Test
	void enableAndReload() throws Exception {
		verify(console).sendMessage(Main.PREFIX + "§aHooked to AuthMe!");
		verify(console).sendMessage(Main.PREFIX + "§aHooked to ProtocolLib!");
		// YAML loads key 2 as an Integer, which FileConfiguration's lookup matches for the path
		// Login.2.
		Files.write(config, "Login: {2: '&bChanged'}".getBytes());
		command(admin, "amls reload");
		verify(admin).sendMessage("§aReloaded config!");
		verify(admin, never()).sendMessage("/amls reload");
		assertEquals("§bChanged", Config.getString("Login.2"));
		command(guest, "amls");
		verify(guest).sendMessage("/amls reload");
		command(admin, "amls reload x");
		verify(admin).sendMessage("§cToo many args");
		command(guest, "amls reload");
		verify(guest).sendMessage("§cNo permission");
		// With the file gone, reload is expected to write it again.
		Files.delete(config);
		command(admin, "amls reload");
		assertTrue(Files.exists(config));
	}

	@Test
	void disablesWithoutDependency() throws Exception {
		load("AuthMe");
		verify(console).sendMessage(Main.PREFIX + "§cDisabled due to no ProtocolLib dependency found!");
		load("ProtocolLib");
		verify(console).sendMessage(Main.PREFIX + "§cDisabled due to no AuthMe dependency found!");
		// Both loads disabled the plugin, so command() skips the command and the admin gets no
		// message.
		command(admin, "amls reload");
		verify(admin, never()).sendMessage(anyString());
	}

	@Test
	void newPlayerRegistersWhenBothSignsMatch(){
		// The first pair ("x" against "§kX") fails, sends the error and repeats both signs; the
		// second pair is expected to match once the leading §k is set aside, registering "secret".
		Player player = join("Newcomer", "x", "§kX", "secret", "§ksecret");
		verify(player).sendMessage("§cWrong");
		assertEquals("[§k, §6^^^^^^^^^^^^, §aChoose a, §apassword ^^^]", signs.get(0));
		assertEquals("[§k, §6^^^^^^^^^^^^, §aRepeat your, §apassword ^^^]", signs.get(1));
		assertEquals(signs.subList(0, 2), signs.subList(2, 4));
		assertTrue(Main.authmeapi.checkPassword("Newcomer", "secret") && Main.authmeapi.isAuthenticated(player));
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void loginSignOnlyForLoggedOutPlayer(boolean kick) throws Exception {
		authMe(kick);
		join("Regular" + kick, "secret", "secret");
		// Each join makes a new mock, and AuthMeApi tracks logins per Player object, so this
		// player starts logged out.
		Player wrong = join("Regular" + kick, "guess");
		// kickOnWrongPassword chooses between a kick and a chat message with the same text.
		verify(wrong, times(kick ? 1 : 0)).kickPlayer("§cWrong");
		verify(wrong, times(kick ? 0 : 1)).sendMessage("§cWrong");
		Player right = join("Regular" + kick, "§ksecret");
		// Joining again once logged in; the signs after the registration pair must be exactly the
		// two login signs.
		server.callEvent(new PlayerJoinEvent(right, null));
		assertEquals(Collections.nCopies(2, "[§k, §6^^^^^^^^^^^^, §aEnter your, §apassword ^^^]"), signs.subList(2, signs.size()));
		assertTrue(Main.authmeapi.isAuthenticated(right) && !Main.authmeapi.isAuthenticated(wrong));
	}
}
