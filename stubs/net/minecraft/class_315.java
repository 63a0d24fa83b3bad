// Stand-in for Minecraft 1.20.1 (intermediary class_315 = GameOptions): the key bindings the mod reads, default keys.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    /**
     * Each binding keeps its default key here, since this stub reads no options file, whereas
     * Minecraft loads rebound keys from its options file.
     */
    public final class_304 field_1894 = key(GLFW.GLFW_KEY_W); // forward
    public final class_304 field_1913 = key(GLFW.GLFW_KEY_A); // left
    public final class_304 field_1881 = key(GLFW.GLFW_KEY_S); // back
    public final class_304 field_1849 = key(GLFW.GLFW_KEY_D); // right
    public final class_304 field_1903 = key(GLFW.GLFW_KEY_SPACE); // jump
    public final class_304 field_1832 = key(GLFW.GLFW_KEY_LEFT_SHIFT); // sneak
    public final class_304 field_1867 = key(GLFW.GLFW_KEY_LEFT_CONTROL); // sprint
    public final class_304 field_1822 = key(GLFW.GLFW_KEY_E); // inventory
    public final class_304 field_1869 = key(GLFW.GLFW_KEY_Q); // drop
    public final class_304 field_1890 = key(GLFW.GLFW_KEY_T); // chat
    public final class_304 field_1845 = key(GLFW.GLFW_KEY_SLASH); // command
    public final class_304 field_1886 = mouse(GLFW.GLFW_MOUSE_BUTTON_LEFT); // attack
    public final class_304 field_1904 = mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT); // use
    public final class_304 field_1871 = mouse(GLFW.GLFW_MOUSE_BUTTON_MIDDLE); // pick item
    private final class_7172<Boolean> sneakToggled = new class_7172<>(false);
    private final class_7172<Boolean> sprintToggled = new class_7172<>(false);

    /** getSneakToggled. */
    public class_7172<Boolean> method_42449() {
        return sneakToggled;
    }

    /** getSprintToggled. */
    public class_7172<Boolean> method_42450() {
        return sprintToggled;
    }

    private static class_304 key(int code) {
        // Bindings are built with a null translation key and a null category here, unlike
        // Minecraft, where each binding has its own name and category.
        return new class_304(null, class_3675.class_307.field_1668, code, null);
    }

    private static class_304 mouse(int button) {
        return new class_304(null, class_3675.class_307.field_1672, button, null);
    }
}
