/*
 * Boots the game into a temporary directory, focuses its window with the external xdotool tool,
 * then presses and releases Tab as real key events. It checks that KeyMappingPoll.isDown reports
 * OPEN_PLAYER_TAB as down only between those two events. The key events reach the window
 * asynchronously, so pollUntil keeps ticking until the reported state matches. All tests share one
 * booted game, which stop shuts down after the class.
 */
package ru.daltafen.chibiiscute.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Путь клавиши, на котором стоят TAB и F4: настоящее нажатие в окне GLFW (xdotool под Xvfb). */
class KeyMappingPollTest {

	@BeforeAll
	static void boot() throws Exception {
		Main.boot(Files.createTempDirectory("keys"), "Player");
		// The title pattern ends in this JVM's process id followed by "$", so only this process's
		// window gets focus; --sync waits for the focus change before any key is sent.
		xdotool("search", "--name", "Minecraft 1.20.1 #" + ProcessHandle.current().pid() + "$", "windowfocus", "--sync");
	}

	@AfterAll
	static void stop() {
		Main.shutdown();
	}

	@Test
	void tabIsDownOnlyWhileHeld() throws Exception {
		long window = class_310.method_1551().method_22683().method_4490();
		xdotool("keydown", "Tab");
		assertEquals(true, pollUntil(true, window));
		xdotool("keyup", "Tab");
		assertEquals(false, pollUntil(false, window));
	}

	/** Тикает (опрос окна), пока состояние не станет ожидаемым, не дольше 40 тиков. */
	private static boolean pollUntil(boolean expected, long window) throws InterruptedException {
		// 40 rounds with 50 ms sleeps give the event about two seconds; the final re-read returns
		// the wrong state on timeout, so the caller's assertEquals fails.
		for (int i = 0; i < 40; i++) {
			Main.tick();
			if (KeyMappingPoll.isDown(ChibiClientKeys.OPEN_PLAYER_TAB, window) == expected) {
				break;
			}
			Thread.sleep(50);
		}
		return KeyMappingPoll.isDown(ChibiClientKeys.OPEN_PLAYER_TAB, window);
	}

	private static void xdotool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd).inheritIO();
		// A DISPLAY already set in the environment is kept; :99 is used only when none is set.
		pb.environment().putIfAbsent("DISPLAY", ":99");
		assertEquals(0, pb.start().waitFor(), String.join(" ", cmd));
	}
}
