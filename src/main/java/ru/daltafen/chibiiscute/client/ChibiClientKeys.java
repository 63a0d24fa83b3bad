/*
 * Declares two static class_304 key bindings under the shared CATEGORY group: OPEN_PLAYER_TAB on
 * Tab and ROULETTE_PIE on F4, both of type class_3675.class_307.field_1668.
 */
package ru.daltafen.chibiiscute.client;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Клиентские клавиши мода. */
public final class ChibiClientKeys {

	/**
	 * Category key passed to both bindings so they are grouped together.
	 */
	public static final String CATEGORY = "key.categories.chibiiscute";

	public static final class_304 OPEN_PLAYER_TAB = new class_304(
		"key.chibiiscute.open_player_tab",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_TAB,
		CATEGORY
	);

	/** Клавиша кругового меню рулетки. */
	public static final class_304 ROULETTE_PIE = new class_304(
		"key.chibiiscute.roulette_pie",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_F4,
		CATEGORY
	);

	private ChibiClientKeys() {}
}
