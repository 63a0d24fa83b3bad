/*
 * Returns true only for a MuiScreen whose fragment is a TabFragment; null or any other screen
 * gives false.
 */
package ru.daltafen.chibiiscute.client;

import icyllis.modernui.mc.MuiScreen;

import javax.annotation.Nullable;

import net.minecraft.class_437;

import ru.daltafen.chibiiscute.gui.tab.TabFragment;

/** Проверка экрана вкладки под Modern UI. */
public final class TabPlayerListScreens {

	private TabPlayerListScreens() {}

	public static boolean isTabPlayerList(@Nullable class_437 screen) {
		return screen instanceof MuiScreen m && m.getFragment() instanceof TabFragment;
	}
}
