/*
 * Reports whether a class_304 binding's bound key is physically held by asking GLFW about the
 * given window, ignoring the binding's own pressed state.
 */
package ru.daltafen.chibiiscute.client;

import javax.annotation.Nonnull;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import ru.daltafen.mixin.accessor.KeyMappingAccessor;

/**
 * Опрос состояния {@link class_304} напрямую через GLFW, в обход состояния самой привязки.
 */
public final class KeyMappingPoll {

	private KeyMappingPoll() {}

	public static boolean isDown(@Nonnull class_304 mapping, long glfwWindow) {
		class_3675.class_306 key = ((KeyMappingAccessor) mapping).getBoundKey();
		// Mouse-type keys go to glfwGetMouseButton and keyboard-type keys go to glfwGetKey; any
		// other key type reports false.
		if (key.method_1442() == class_3675.class_307.field_1672) {
			return GLFW.glfwGetMouseButton(glfwWindow, key.method_1444()) == GLFW.GLFW_PRESS;
		}
		if (key.method_1442() == class_3675.class_307.field_1668) {
			// A code equal to field_16237's code reports false without querying GLFW.
			if (key.method_1444() == class_3675.field_16237.method_1444()) return false;
			return GLFW.glfwGetKey(glfwWindow, key.method_1444()) == GLFW.GLFW_PRESS;
		}
		return false;
	}
}
