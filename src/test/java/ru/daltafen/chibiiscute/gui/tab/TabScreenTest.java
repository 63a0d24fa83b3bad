/*
 * Drives the TAB screen through real key presses sent with xdotool to the focused game window. It
 * checks card order and footer, the TP button, moderation through a card's context menu, movement
 * keys while the tab is open, and the one-time Modern UI warmup. join restarts the game in a fresh
 * directory holding the LuckPerms data from LP, focuses the window and adds remote players, so
 * each test starts from its own world. key sends one key event, ticks six times and returns the
 * current screen. card and names locate cards through their avatar views.
 */
package ru.daltafen.chibiiscute.gui.tab;

import static icyllis.modernui.mc.MuiTestAccess.*;
import static org.junit.jupiter.api.Assertions.*;

import icyllis.modernui.mc.MuiScreen;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.client.ModernUiWarmup;
import ru.daltafen.chibiiscute.client.ModernUiWarmupFragment;
import ru.daltafen.chibiiscute.fabric.client.TabUi;
import ru.daltafen.mixin.accessor.KeyMappingAccessor;

/** TAB-вкладка и прогрев Modern UI с точки входа клиента; клавиши — xdotool в окне стенд-ина. */
class TabScreenTest {

	/**
	 * Player is in mod (weight 50) with kick and ban permissions, Helper is in mod with no
	 * permissions, and Boss is in boss (weight 100).
	 */
	private static final String LP = "{\"groups\":{\"mod\":{\"weight\":50,\"prefix\":\"Модер\",\"color\":\"#55FF55\"},"
			+ "\"boss\":{\"weight\":100}},\"users\":{\"Player\":{\"group\":\"mod\",\"permissions\":"
			+ "[\"chibiiscute.tab.kick\",\"chibiiscute.tab.ban\"]},\"Helper\":{\"group\":\"mod\"},\"Boss\":{\"group\":\"boss\"}}}";

	@AfterAll
	static void stop() {
		Main.shutdown();
	}

	@Test
	void holdTabShowsSortedCardsAndFooter() throws Exception {
		join("Player", 25, "Bob", "Boss");
		assertTrue(TabUi.isOurTab(key("keydown", "Tab")));
		assertEquals(1, withText("Игроки онлайн").size());
		// The expected order follows group weight: Boss 100, Player 50, then Bob with no group.
		assertEquals(List.of("Boss", "Player", "Bob"), names());
		assertEquals(1, withText("Модер").size());
		assertEquals(1, withText("Онлайн: 3 | Пинг: ").size());
		// Releasing Tab leaves no screen, so the tab is shown only while the key is held.
		assertNull(key("keyup", "Tab"));
	}

	@Test
	void tpButtonSendsTpaThenTpForOp() throws Exception {
		join("Player", 25, "Bob");
		key("keydown", "Tab");
		// Child 2 of a card is the TP button. It sends tpa first; after method_14582 runs with the
		// local player's profile, the same button sends tp.
		click(card("Bob").getChildAt(2));
		Main.server().method_3760().method_14582(Main.localPlayer().method_7334());
		click(card("Bob").getChildAt(2));
		assertEquals(List.of("tpa Bob", "tp Bob"), mc().field_1724.field_3944.commandLog);
		key("keyup", "Tab");
	}

	@Test
	void moderationFromTab() throws Exception {
		List<class_3222> others = join("Player", 25, "Bob", "Boss");
		key("keydown", "Tab");
		// Boss outweighs Player, and Player is the viewer itself, so neither card opens a menu.
		for (String n : List.of("Boss", "Player")) {
			rightClick(card(n));
			assertTrue(find(AdminPopupMenu.class).isEmpty());
		}
		rightClick(card("Bob"));
		// Player holds the kick and ban permissions but not HWID, so the menu has one Kick item,
		// one Ban item and no HWID item.
		assertEquals(List.of(1, 1, 0), List.of(withText("Кикнуть").size(), withText("Забанить").size(), withText("HWID").size()));
		// While the menu is open, releasing Tab keeps the tab screen; the reason dialog opened by
		// Kick also counts as the tab.
		assertTrue(TabUi.isOurTab(key("keyup", "Tab"))); // меню держит вкладку
		click(withText("Кикнуть").get(0));
		Main.ticks(3);
		assertTrue(TabUi.isOurTab(mc().field_1755)); // и окно причины
		key("keydown", "Tab");
		type(find(EditText.class).get(0), "спам");
		click(withText("ОК").get(0));
		Main.ticks(2);
		// others.get(0) is Bob, because join returns the remote players in argument order.
		assertEquals("спам", others.get(0).disconnectReason.getString());
		assertEquals(1, withText("Кикнут: Bob").size());
		assertTrue(mc().field_1724.actionBarLog.get(mc().field_1724.actionBarLog.size() - 1).getString().contains("Кикнут: Bob"));
		key("keyup", "Tab");

		// Helper is in mod but has no permissions, so right-clicking Bob opens no menu.
		join("Helper", 25, "Bob");
		key("keydown", "Tab");
		rightClick(card("Bob"));
		assertTrue(find(AdminPopupMenu.class).isEmpty());
		key("keyup", "Tab");
	}

	@Test
	void movementKeysFollowKeyboardAndSneakSprintRestored() throws Exception {
		join("Player", 25);
		key("keydown", "Tab");
		key("keydown", "w");
		assertTrue(mc().field_1690.field_1894.method_1434());
		key("keyup", "w");
		assertFalse(mc().field_1690.field_1894.method_1434());
		key("keydown", "Shift_L");
		mc().field_1724.method_5728(true);
		// Calls xdotool directly instead of key, so the loop below can wait up to 40 × 50 ms for
		// the screen to close instead of a fixed six ticks.
		xdotool("keyup", "Tab");
		for (int i = 0; i < 40 && mc().field_1755 != null; i++, Thread.sleep(50)) Main.tick();
		// Both the sneak key state and method_5728 are cleared by hand after the tab closes. With
		// Shift still held in the window, one tick later both must read true again.
		class_304.method_1416(((KeyMappingAccessor) mc().field_1690.field_1832).getBoundKey(), false);
		mc().field_1724.method_5728(false);
		Main.tick();
		assertTrue(mc().field_1690.field_1832.method_1434() && mc().field_1724.method_5624());
		key("keyup", "Shift_L");
	}

	@Test
	void warmupOncePerGamePostponedByScreenOrKey() throws Exception {
		Field phase = ModernUiWarmup.class.getDeclaredField("phase");
		phase.setAccessible(true);
		// Warmup runs once per game and earlier tests may already have done it, so the private
		// static phase is reset to its first enum constant.
		phase.set(null, phase.getType().getEnumConstants()[0]); // IDLE: как в новой игре
		join("Player", 0);
		// An open screen for 20 ticks, then the field_1894 key held for 20 ticks, must each delay
		// the warmup.
		mc().method_1507(new class_437(class_2561.method_43470("")) {});
		Main.ticks(20);
		mc().method_1507(null);
		class_304.method_1416(((KeyMappingAccessor) mc().field_1690.field_1894).getBoundKey(), true);
		Main.ticks(20);
		class_304.method_1416(((KeyMappingAccessor) mc().field_1690.field_1894).getBoundKey(), false);
		// After the key is released, the warmup screen appears on the 15th tick and is gone 6
		// ticks later. A new join in the same JVM must not show it again within 30 ticks.
		assertEquals(15, ticksUntil(true));
		assertEquals(6, ticksUntil(false));
		join("Player", 0);
		assertEquals(-1, ticksUntil(true));
	}

	/** Новый вход в мир (LuckPerms из LP) с игроками others, затем ticks тиков. */
	private static List<class_3222> join(String name, int ticks, String... others) throws Exception {
		// Shuts down any running server first; the extra tick runs only when a client exists and
		// there is no world.
		if (Main.server() != null) Main.shutdown();
		if (mc() != null) Main.tick(); // тик без мира
		Path dir = Files.createTempDirectory("tab");
		Files.createDirectories(dir.resolve("config/luckperms"));
		Files.writeString(dir.resolve("config/luckperms/data.json"), LP);
		Main.boot(dir, name);
		xdotool("search", "--name", "#" + ProcessHandle.current().pid() + "$", "windowfocus", "--sync");
		List<class_3222> joined = Stream.of(others).map(Main::joinRemote).toList();
		Main.ticks(ticks);
		return joined;
	}

	private static int ticksUntil(boolean warm) {
		for (int i = 1; i <= 30; i++) {
			Main.tick();
			// Returns the 1-based tick at which the current screen's warmup state equals warm, or
			// -1 if that does not happen within 30 ticks.
			if (warm == (mc().field_1755 instanceof MuiScreen m && m.getFragment() instanceof ModernUiWarmupFragment)) return i;
		}
		return -1;
	}

	/** Ники на карточках по порядку: первая строка рядом с аватаром. */
	private static List<String> names() {
		// Each avatar's parent is its card. Child 1 of the card is a column whose child 0 is the
		// name text.
		return find(AvatarSurfaceView.class).stream().map(a -> ((TextView) ((ViewGroup) ((ViewGroup) a.getParent()).getChildAt(1)).getChildAt(0)).getText().toString()).toList();
	}

	private static ViewGroup card(String name) {
		// Relies on find and names listing avatars in the same order; an unknown name gives index
		// -1, and get then throws.
		return (ViewGroup) find(AvatarSurfaceView.class).get(names().indexOf(name)).getParent();
	}

	/** Клавиша в окне и несколько тиков; возвращает экран. */
	private static class_437 key(String action, String key) throws Exception {
		xdotool(action, key);
		for (int i = 0; i < 6; i++, Thread.sleep(50)) Main.tick();
		return mc().field_1755;
	}

	private static class_310 mc() {
		return class_310.method_1551();
	}

	private static void xdotool(String... args) throws Exception {
		// The whole command is split on single spaces, so no argument may contain a space.
		ProcessBuilder pb = new ProcessBuilder(("xdotool " + String.join(" ", args)).split(" ")).inheritIO();
		pb.environment().putIfAbsent("DISPLAY", ":99");
		assertEquals(0, pb.start().waitFor());
	}
}
