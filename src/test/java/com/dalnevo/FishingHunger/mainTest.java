/*
 * Each test starts a Server that reads plugin.yml, builds and enables the plugin with its data
 * folder inside a fresh plugins folder, then types console lines through run and checks the
 * printed text and config.yml. Standard output is swapped for a buffer before each test and put
 * back after, so every message from the plugin or the server can be matched. The player starts at
 * food 20, health 20.0, saturation 5.0 and with op.
 */
package com.dalnevo.FishingHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin as the stand-in server does, from plugin.yml, and drives it by console lines as
 * a player would.
 */
class mainTest {

	/**
	 * Captured when the class loads, before any test calls System.setOut, so restoreOut can put
	 * the real stream back.
	 */
	private static final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JUnit gives each test an empty folder, so each test starts without config.yml and enabling
	 * copies the bundled one.
	 */
	@TempDir
	File plugins;
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Output is captured before the server exists, so the enable messages are kept for tests
		// that read them without calling run.
		System.setOut(new PrintStream(out, true));
		server = new Server();
		// The test class loader finds plugin.yml and config.yml on the test classpath.
		server.load(getClass().getClassLoader(), plugins);
	}

	@AfterEach
	void restoreOut() {
		System.setOut(stdout);
	}

	// What the lines print.
	private String run(String... lines) {
		// Only output from these lines is returned, and earlier output is dropped from the buffer
		// as well.
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString();
	}

	private Path config() {
		// The data folder is named by the "name" in plugin.yml.
		return plugins.toPath().resolve("FishingHunger/config.yml");
	}

	@Test
	void enableCopiesTheBundledConfigOnceAndDisableSaysSo() throws Exception {
		String enabled = out.toString();
		assertTrue(enabled.contains("Plugin enabled.") && enabled.contains("Bug Fix By") && enabled.contains("Config.yml not found, creating!"));
		assertTrue(Files.readString(config()).contains("mode: hunger"));
		assertTrue(run("fish item").contains("food 19"));
		server.stop();
		assertTrue(out.toString().contains("Plugin disabled."));

		Files.writeString(config(), "mode: health\n");
		out.reset();
		// A second server and plugin over the same folder find the edited file, and
		// saveDefaultConfig leaves it as it is.
		start();
		assertTrue(out.toString().contains("Config.yml found, loading!"));
		assertEquals("mode: health\n", Files.readString(config()));
	}

	@Test
	void hungerAndHealthPenaltiesStopAtZero() {
		assertTrue(run("/fh penalty hunger 15").contains("New hunger penalty: 15"));
		// 20 minus 15 gives 5, and the next catch stops at 0 instead of going to -10.
		assertTrue(run("fish item").contains("food 5,"));
		assertTrue(run("fish item").contains("food 0,"));
		assertTrue(run("/fh mode health", "/fh penalty health 15").contains("New mode: health"));
		// In health mode only health drops: 20.0 minus 15 gives 5.0, then 0.0.
		assertTrue(run("fish item").contains("food 0, health 5.0"));
		assertTrue(run("fish item").contains("health 0.0"));
	}

	@Test
	void saturationReachingZeroAlsoTakesHunger() throws Exception {
		Files.writeString(config(), Files.readString(config()).replace("mode: hunger", "mode: saturation"));
		assertTrue(run("/fh reload", "/fh penalty saturation 2.5").contains("Config reloaded."));
		// Saturation 5.0 minus 2.5 leaves food alone; the next catch brings saturation to 0.0 and
		// food from 20 to 19.
		assertTrue(run("fish item").contains("food 20, health 20.0, saturation 2.5"));
		assertTrue(run("fish item").contains("food 19, health 20.0, saturation 0.0"));
	}

	@Test
	void noPenaltyForPlainCastHookedEntityOrWhenOff() throws Exception {
		assertTrue(run("fish", "fish pig").contains("food 20"));
		// The buffer still holds the output of both lines, since run resets it only before they
		// start.
		assertFalse(out.toString().contains("food 19"));
		assertTrue(run("/fh off").contains("Hunger penalty deactivated."));
		assertTrue(Files.readString(config()).contains("enabled: false"));
		assertTrue(run("fish item").contains("food 20"));

		// The setting survives a restart, and "on" brings the penalty back.
		server.stop();
		start();
		assertTrue(run("fish item").contains("food 20"));
		assertTrue(run("/fh on").contains("Hunger penalty activated."));
		assertTrue(run("fish item").contains("food 19"));
	}

	@Test
	void castRemovesOnlyRegenerationWhenTheFlagIsSetEvenWhenOff() throws Exception {
		// Effects are kept in an EnumMap, so they print in enum order whatever order they were
		// added in.
		assertTrue(run("effect regeneration", "effect speed", "fish").contains("effects [REGENERATION, SPEED]"));
		assertTrue(run("/fh remove_regeneration_buffs true", "/fh off").contains("Removing regeneration buffs after cast"));
		assertTrue(Files.readString(config()).contains("remove_regeneration_buffs: true"));
		assertTrue(run("fish").contains("effects [SPEED]"));
		assertTrue(run("/fh remove_regeneration_buffs maybe", "/fh remove_regeneration_buffs").contains("Remove regeneration buffs: true"));
		assertTrue(run("/fh remove_regeneration_buffs false").contains("Not removing regeneration buffs after cast"));
		assertTrue(run("effect regeneration", "fish").contains("effects [REGENERATION, SPEED]"));
	}

	@Test
	void helpForNoOrUnknownWordFromPlayerOrConsole() {
		for (String command : new String[] { "/fh", "/fh unknown", "console /fh" }) {
			String help = run(command);
			// The -1 limit keeps a trailing empty piece, so the count of pieces minus one is the
			// number of prefixed lines, 7 here.
			assertEquals(7, help.split("\\[Fishing Hunger\\]", -1).length - 1);
			assertTrue(help.contains("Commands:") && help.contains("/fh reload") && help.endsWith("/fh reload\n"));
		}
	}

	@Test
	void penaltiesAreShownWithOtherWordCountsAndBadNumbersSaveNothing() throws Exception {
		String shown = run("/fh penalty saturation 1.5", "/fh penalty hunger x", "/fh penalty hunger");
		// The usage text follows straight after the saturation message, so "x" sent no message of
		// its own.
		assertTrue(shown.contains("New saturation penalty: 1.5\n[Player] /fh [on|off|"));
		assertTrue(shown.contains("Hunger penalty: 1\n") && shown.contains("Health penalty: 1\n") && shown.contains("Saturation penalty: 1.5"));
		assertTrue(Files.readString(config()).contains("penalty_saturation: 1.5"));
	}

	@Test
	void modeTakesOnlyHungerOrHealth() throws Exception {
		assertTrue(run("/fh mode health").contains("New mode: health"));
		assertFalse(run("/fh mode flying").contains("Fishing Hunger"));
		assertTrue(run("/fh mode").contains("Mode: health"));
		assertTrue(Files.readString(config()).contains("mode: health"));
	}

	@Test
	void playerWithoutAdminSeesOnlyVersion() throws Exception {
		// Once op is off, hasPermission is false for every permission.
		run("deop");
		assertTrue(run("/fh version").contains("Version: 1.0"));
		assertEquals("", run("/fh off", "/fh mode health", "/fh penalty"));
		assertTrue(Files.readString(config()).contains("enabled: true\nmode: hunger"));
	}

}
