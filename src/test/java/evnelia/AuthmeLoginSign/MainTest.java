package evnelia.AuthmeLoginSign;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static standin.StandInServer.*;

import java.nio.file.*;

import org.bukkit.command.*;
import org.junit.jupiter.api.*;

import evnelia.AuthmeLoginSign.Config.Config;

class MainTest {
	final Path config = Paths.get("plugins/AuthMeLoginSign/config.yml");
	final ConsoleCommandSender console = mock(ConsoleCommandSender.class);
	final CommandSender admin = mock(CommandSender.class), guest = mock(CommandSender.class);

	@BeforeEach
	void setUp() throws Exception {
		Files.deleteIfExists(config);
		Main.console = console;
		when(admin.hasPermission("AMLS.reload")).thenReturn(true);
		load("AuthMe", "ProtocolLib");
	}

	@Test
	void enableAndReload() throws Exception {
		verify(console).sendMessage(Main.PREFIX + "§aHooked to AuthMe!");
		verify(console).sendMessage(Main.PREFIX + "§aHooked to ProtocolLib!");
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
		command(admin, "amls reload");
		verify(admin, never()).sendMessage(anyString());
	}
}
