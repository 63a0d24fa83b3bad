/*
 * While the Modern UI player-list tab is open, copies real key state into the movement bindings:
 * class_3675.method_15987 reads each key and class_304.method_1416 writes it. Around releasing
 * that screen, beforeTabScreenRelease must run first. It records the field_1832 and field_1867
 * binding states and the player's method_5624 flag. afterTabScreenRelease then sets the recorded
 * bindings back to true, reapplies method_5728(true) if that flag was set, and runs one tick.
 */
package ru.daltafen.chibiiscute.client;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;

import ru.daltafen.mixin.accessor.KeyMappingAccessor;

/**
 * Синхронизация клавиш движения с вкладкой игроков.
 */
public final class TabMovementKeySync {

	/**
	 * Snapshot written by beforeTabScreenRelease and read by afterTabScreenRelease; old values
	 * remain until the next capture.
	 */
	private static boolean capturedShiftDown;
	private static boolean capturedSprintDown;
	private static boolean capturedPlayerSprinting;

	private TabMovementKeySync() {}

	/** Захват в момент release */
	public static void beforeTabScreenRelease(class_310 mc) {
		class_315 options = mc.field_1690;
		capturedShiftDown = options.field_1832.method_1434();
		capturedSprintDown = options.field_1867.method_1434();
		capturedPlayerSprinting = mc.field_1724 != null && mc.field_1724.method_5624();
	}

	/** Восстановление зажатий после TAB */
	public static void afterTabScreenRelease(class_310 mc) {
		class_315 options = mc.field_1690;
		if (capturedShiftDown) {
			class_304.method_1416(((KeyMappingAccessor) options.field_1832).getBoundKey(), true);
		}
		if (capturedSprintDown) {
			class_304.method_1416(((KeyMappingAccessor) options.field_1867).getBoundKey(), true);
		}
		if (capturedPlayerSprinting && mc.field_1724 != null) {
			mc.field_1724.method_5728(true);
		}
		// This resync from real key state only happens if the tab screen is still the current
		// screen.
		tick(mc);
	}

	/** Ресинхрон keysym клавиш движения, пока открыта вкладка игроков. */
	public static void tick(class_310 mc) {
		// Does nothing without a player, a window or a screen, or when the screen is not the tab
		// list.
		if (mc.field_1724 == null || mc.method_22683() == null || mc.field_1755 == null) return;
		if (!TabPlayerListScreens.isTabPlayerList(mc.field_1755)) return;

		class_315 options = mc.field_1690;
		long window = mc.method_22683().method_4490();

		syncKeysym(options.field_1894, window);
		syncKeysym(options.field_1881, window);
		syncKeysym(options.field_1913, window);
		syncKeysym(options.field_1849, window);
		syncKeysym(options.field_1903, window);
		syncMovementToggleKey(options.field_1832, options.method_42449().method_41753(), window);
		syncMovementToggleKey(options.field_1867, options.method_42450().method_41753(), window);
	}

	/**
	 * tick passes each binding's option value from method_41753(), method_42449 for field_1832 and
	 * method_42450 for field_1867.
	 */
	private static void syncMovementToggleKey(class_304 mapping, boolean toggleOptionEnabled, long window) {
		if (toggleOptionEnabled) {
			// режим переключения — состояние клавиши не трогаем
			return;
		}
		syncKeysym(mapping, window);
	}

	private static void syncKeysym(class_304 mapping, long window) {
		class_3675.class_306 key = ((KeyMappingAccessor) mapping).getBoundKey();
		// Only keyboard-type keys whose code differs from field_16237's code are synced; any other
		// binding keeps its state.
		if (key.method_1442() != class_3675.class_307.field_1668
				|| key.method_1444() == class_3675.field_16237.method_1444()) {
			return;
		}
		class_304.method_1416(key, class_3675.method_15987(window, key.method_1444()));
	}
}
