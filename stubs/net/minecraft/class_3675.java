// Stand-in for Minecraft 1.20.1 (intermediary class_3675 = InputUtil): keys and GLFW key state; only what the mod calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    /** UNKNOWN_KEY. */
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    private class_3675() {
    }

    /** isKeyPressed: состояние клавиши в окне GLFW. */
    public static boolean method_15987(long window, int code) {
        return GLFW.glfwGetKey(window, code) == GLFW.GLFW_PRESS;
    }

    /** Key: тип (method_1442 = getCategory) и код GLFW (method_1444 = getCode). */
    public record class_306(class_307 method_1442, int method_1444) {
    }

    /** Type: KEYSYM (field_1668) и MOUSE (field_1672). */
    public enum class_307 {
        field_1668, field_1672
    }
}
