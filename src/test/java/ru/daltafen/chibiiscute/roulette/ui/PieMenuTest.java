/*
 * Drives a booted client with xdotool key presses on an X display and with direct mouse calls on
 * the current screen. It checks the F4 radial menu, the shop's balance badge opening the ATM, and
 * a second boot after shutdown. press holds a key and ticks until some screen opens, release lifts
 * it and ticks a few more times, and mouse turns window pixels into GUI coordinates. Every test
 * starts from a booted client with no screen open, and F4 and Tab are lifted after each one.
 */
package ru.daltafen.chibiiscute.roulette.ui;

import static org.junit.jupiter.api.Assertions.*;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.mc.MuiScreen;
import icyllis.modernui.mc.MuiTestAccess;
import icyllis.modernui.view.View;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.daltafen.chibiiscute.fabric.client.RouletteUi;
import ru.daltafen.chibiiscute.gui.CurrencyIconView;
import ru.daltafen.chibiiscute.fabric.client.TabUi;
import ru.daltafen.chibiiscute.roulette.RouletteNavigation;

/** Клиент с точки входа: F4 и круговое меню, банкомат поверх магазина, старт клиента. */
class PieMenuTest {

	@BeforeEach
	void world() throws Exception {
		// Boots only when no server is running, so tests reuse one client unless an earlier test
		// shut it down.
		if (Main.server() == null) boot();
		Main.ticks(30); // прогрев Modern UI успевает пройти
		mc().method_1507(null);
	}

	@AfterEach
	void keysUp() throws Exception {
		xdotool("keyup", "F4", "Tab");
	}

	@AfterAll
	static void stop() throws Exception {
		if (Main.server() != null) Main.shutdown();
	}

	@Test
	void f4OpensPieWhoseSectorsLeadToScreens() throws Exception {
		assertTrue(RouletteUi.isPie(press("F4")));
		Main.ticks(10); // сектора появились
		PieRadialMenuView pie = MuiTestAccess.find(PieRadialMenuView.class).get(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < pie.sectorCount(); i++) titles.add(pie.sectorAt(i).title());
		assertEquals(List.of("Рулетка", "Магазин", "Киты"), titles);
		List<Integer> iconDraws = new ArrayList<>();
		// The canvas counts draw calls, resetting on translate, and each restore records that
		// count, so each entry is the strokes in one sector icon. Three entries mean three icons,
		// and each must need more than two strokes.
		pie.onDraw(new Canvas() {
			int n;
			@Override public void translate(float dx, float dy) { n = 0; }
			@Override public void drawLine(float x0, float y0, float x1, float y1, Paint.Cap cap, float w, Paint p) { n++; }
			@Override public void drawArc(float cx, float cy, float r, float start, float sweep, Paint.Cap cap, float w, Paint p) { n++; }
			@Override public void drawCircle(float cx, float cy, float r, Paint p) { n++; }
			@Override public void restore() { iconDraws.add(n); }
		});
		assertEquals(3, iconDraws.size());
		assertTrue(iconDraws.stream().allMatch(n -> n > 2), iconDraws.toString());

		mouse(pie.sectorCenterX(1), pie.sectorCenterY(1), false);
		assertEquals(1, MuiTestAccess.withText("Магазин").size());
		mouse(pie.getWidth() / 2f, pie.getHeight() / 2f, true); // центр
		Main.ticks(12); // F4 всё ещё зажата
		// A click on the centre opens nothing, so the screen stays null through 12 more ticks with
		// F4 still held.
		assertNull(mc().field_1755);
		release("F4");

		for (int i = 0; i < 3; i++) { // каждый сектор — свой экран
			assertTrue(RouletteUi.isPie(press("F4")));
			Main.ticks(10);
			pie = MuiTestAccess.find(PieRadialMenuView.class).get(0);
			mouse(pie.sectorCenterX(i), pie.sectorCenterY(i), true);
			Main.ticks(10);
			class_437 s = mc().field_1755;
			// Sector i must open its own screen: 0 the roulette, 1 the shop, 2 the kits.
			assertTrue(List.of(RouletteUi.isRoulette(s), RouletteUi.isShop(s), RouletteUi.isKits(s)).get(i));
			release("F4");
			mc().method_1507(null);
		}

		Main.shutdown(); // без мира меню нет
		xdotool("keydown", "F4");
		for (int i = 0; i < 10; i++, Thread.sleep(50)) Main.tick();
		assertNull(mc().field_1755);
		release("F4");
	}

	@Test
	void shopBadgeOpensAtmOverShopOnce() {
		RouletteNavigation.openShop();
		Main.tick();
		class_437 shop = mc().field_1755;
		assertTrue(RouletteUi.isShop(shop));
		View badge = (View) MuiTestAccess.find(CurrencyIconView.class).get(0).getParent();
		MuiTestAccess.click(badge); // плашка баланса, дважды
		MuiTestAccess.click(badge);
		Main.tick();
		assertTrue(RouletteUi.isAtm(mc().field_1755));
		// The ATM keeps the shop as its previous screen, so after two clicks there is one ATM over
		// the shop, and closing it with method_25419 returns to the shop itself.
		assertSame(shop, ((MuiScreen) mc().field_1755).getPreviousScreen());
		mc().field_1755.method_25419();
		assertSame(shop, mc().field_1755);
	}

	@Test
	void clientRejoinRunsTabAndPieWithoutSecondWarmup() throws Exception {
		Main.shutdown();
		Main.tick(); // тик без мира
		boot();
		// Over the same 30 ticks that world waits on the first boot, no screen may open after the
		// second boot.
		for (int i = 0; i < 30; i++) {
			Main.tick();
			assertNull(mc().field_1755); // прогрев — один раз за игру
		}
		assertTrue(TabUi.isOurTab(press("Tab")));
		release("Tab");
		assertNull(mc().field_1755);
		assertTrue(RouletteUi.isPie(press("F4")));
		release("F4");
	}

	private static class_310 mc() {
		return class_310.method_1551();
	}

	private static void boot() throws Exception {
		Main.boot(Files.createTempDirectory("pie"), "Player");
		xdotool("search", "--name", "Minecraft 1.20.1 #" + ProcessHandle.current().pid() + "$", "windowfocus", "--sync");
	}

	/** Зажимает клавишу и тикает, пока не откроется экран. */
	private static class_437 press(String key) throws Exception {
		xdotool("keydown", key);
		// Gives up after 40 ticks 50 ms apart, about two seconds, and then returns null if nothing
		// opened.
		for (int i = 0; i < 40 && mc().field_1755 == null; i++, Thread.sleep(50)) Main.tick();
		return mc().field_1755;
	}

	private static void release(String key) throws Exception {
		xdotool("keyup", key);
		for (int i = 0; i < 6; i++, Thread.sleep(50)) Main.tick();
	}

	/** Наводит мышь на точку окна (пиксели), при click — щёлкает. */
	private static void mouse(float x, float y, boolean click) {
		// Screen mouse methods take GUI coordinates, so pixels are divided by the GUI scale. For
		// example, x 300 at scale 2 becomes 150, and the stub screen multiplies it back to 300.
		double s = mc().method_22683().method_4495();
		class_437 screen = mc().field_1755;
		screen.method_16014(x / s, y / s);
		if (click) {
			// Button 0 pressed and released at the same point makes a left click.
			screen.method_25402(x / s, y / s, 0);
			screen.method_25406(x / s, y / s, 0);
		}
	}

	private static void xdotool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of("xdotool"));
		cmd.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).inheritIO();
		// Uses display :99 unless DISPLAY is already set, and fails the test, showing the command,
		// when xdotool exits with a non-zero code.
		pb.environment().putIfAbsent("DISPLAY", ":99");
		assertEquals(0, pb.start().waitFor(), String.join(" ", cmd));
	}
}
