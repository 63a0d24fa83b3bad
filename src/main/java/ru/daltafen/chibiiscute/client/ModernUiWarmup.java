/*
 * Once enable has been called and a player and world exist, opens a Modern UI screen hosting
 * ModernUiWarmupFragment for a few ticks and then closes it. tick runs a state machine IDLE,
 * WAITING, SHOWING, DONE. It waits for 15 consecutive ticks with no screen open and no control key
 * held, shows the screen for 6 ticks, and then closes it. Holding a control key, the screen being
 * closed from outside, or any other MuiScreen appearing ends the cycle early in DONE. Losing the
 * player or world before DONE rolls the cycle back to IDLE.
 */
package ru.daltafen.chibiiscute.client;

import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.mc.MuiScreen;
import icyllis.modernui.mc.ScreenCallback;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_437;

/** Холостой прогрев Modern UI. */
public final class ModernUiWarmup {

	/** Тики ожидания перед показом прогрев-скрина. */
	private static final int WAIT_TICKS = 15;
	/** Тики показа прогрев-скрина. */
	private static final int SHOW_TICKS = 6;

	private enum Phase { IDLE, WAITING, SHOWING, DONE }

	/**
	 * Callback for the shown screen; it returns false for pause, default background and
	 * should-close.
	 */
	private static final ScreenCallback CALLBACK = new ScreenCallback() {
		@Override public boolean isPauseScreen() { return false; }
		@Override public boolean hasDefaultBackground() { return false; }
		@Override public boolean shouldClose() { return false; }
	};

	/**
	 * phase and ticks are read and written only inside tick.
	 */
	private static volatile boolean enabled;
	private static Phase phase = Phase.IDLE;
	private static int ticks;

	private ModernUiWarmup() {}

	public static void enable() {
		enabled = true;
	}

	/** Тик клиента: только переходы фаз, без взаимодействия с миром. */
	public static void tick(@Nonnull class_310 mc) {
		// Nothing ever resets DONE, not even a second enable call, so the screen is shown at most
		// once.
		if (!enabled || phase == Phase.DONE) return;
		if (mc.field_1724 == null || mc.field_1687 == null) {
			// вышли из мира до окончания прогрева — откатываемся, прогреем в следующем
			phase = Phase.IDLE;
			ticks = 0;
			return;
		}
		class_437 screen = mc.field_1755;
		// открыт чужой MUI-экран — прогрев завершаем
		if (isForeignMui(screen)) {
			closeIfOurs(mc, screen);
			phase = Phase.DONE;
			ticks = 0;
			return;
		}
		switch (phase) {
			case IDLE -> {
				phase = Phase.WAITING;
				ticks = 0;
			}
			case WAITING -> {
				if (screen != null) {
					ticks = 0; // открыт другой экран — ждём заново
					return;
				}
				if (playerWantsControl(mc)) {
					ticks = 0; // есть запрос управления — не навязываем скрин
					return;
				}
				ticks++;
				// ticks counts consecutive qualifying ticks; an open screen or a held control key
				// sets it back to 0, so 15 uninterrupted ticks are needed.
				if (ticks >= WAIT_TICKS) {
					mc.method_1507(createWarmupScreen());
					// method_1612 on field_1729 follows every open or close of this screen; while
					// SHOWING it is reapplied whenever method_1613() returns false.
					mc.field_1729.method_1612();
					phase = Phase.SHOWING;
					ticks = 0;
				}
			}
			case SHOWING -> {
				if (!isOurs(screen)) { // скрин закрыли извне — прогрев завершён
					phase = Phase.DONE;
					ticks = 0;
					return;
				}
				if (!mc.field_1729.method_1613()) {
					mc.field_1729.method_1612();
				}
				if (playerWantsControl(mc)) { // запрос управления во время прогрева
					mc.method_1507(null);
					mc.field_1729.method_1612();
					phase = Phase.DONE;
					ticks = 0;
					return;
				}
				ticks++;
				// The screen stays up for 6 ticks unless it is closed or interrupted first.
				if (ticks >= SHOW_TICKS) {
					mc.method_1507(null);
					mc.field_1729.method_1612();
					phase = Phase.DONE;
					ticks = 0;
				}
			}
			default -> {
			}
		}
	}

	/** Игрок нажимает клавиши движения или действий. */
	private static boolean playerWantsControl(@Nonnull class_310 mc) {
		class_315 o = mc.field_1690;
		// Checks thirteen bindings; any single one being held is enough.
		return isDown(o.field_1894) || isDown(o.field_1881) || isDown(o.field_1913) || isDown(o.field_1849)
				|| isDown(o.field_1903) || isDown(o.field_1867) || isDown(o.field_1886) || isDown(o.field_1904)
				|| isDown(o.field_1871) || isDown(o.field_1822) || isDown(o.field_1890)
				|| isDown(o.field_1845) || isDown(o.field_1869);
	}

	private static boolean isDown(@Nonnull class_304 key) {
		// с открытым экраном привязки не обновляются — смотрим и саму клавишу
		return key.method_1434() || KeyMappingPoll.isDown(key, class_310.method_1551().method_22683().method_4490());
	}

	@Nonnull
	private static class_437 createWarmupScreen() {
		return MuiModApi.get().createScreen(new ModernUiWarmupFragment(), CALLBACK, null, "");
	}

	private static boolean isOurs(@Nullable class_437 screen) {
		// Screens are told apart only by fragment class. A MuiScreen with a ModernUiWarmupFragment
		// is ours and any other MuiScreen is foreign; null is neither.
		return screen instanceof MuiScreen m && m.getFragment() instanceof ModernUiWarmupFragment;
	}

	private static boolean isForeignMui(@Nullable class_437 screen) {
		return screen instanceof MuiScreen m && !(m.getFragment() instanceof ModernUiWarmupFragment);
	}

	private static void closeIfOurs(@Nonnull class_310 mc, @Nullable class_437 screen) {
		if (isOurs(screen)) mc.method_1507(null);
	}
}
