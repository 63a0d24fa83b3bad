// Stand-in for Minecraft 1.20.1 (intermediary class_1041 = Window): a real GLFW window without a client API (no GL).
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class class_1041 {
    private final long handle;

    public class_1041(String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW не запустился (нет DISPLAY?)");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(854, 480, title, 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("Окно GLFW не создано");
        }
    }

    /** getHandle. */
    public long method_4490() {
        return handle;
    }

    /** getFramebufferWidth. */
    public int method_4489() {
        return size()[0];
    }

    /** getFramebufferHeight. */
    public int method_4506() {
        return size()[1];
    }

    /** getScaleFactor: автоматический масштаб GUI (не меньше 320×240 точек GUI). */
    public double method_4495() {
        // The factor is recomputed from the framebuffer on each call and ignores the GUI scale
        // option, unlike Minecraft, which returns the factor last stored by setScaleFactor; for
        // example, 1920×1080 stops at 4 because 1080 / 5 = 216 is under 240.
        int[] s = size();
        int scale = 1;
        while (s[0] / (scale + 1) >= 320 && s[1] / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    /** getScaledWidth. */
    public int method_4486() {
        return (int) Math.ceil(method_4489() / method_4495());
    }

    /** getScaledHeight. */
    public int method_4502() {
        return (int) Math.ceil(method_4506() / method_4495());
    }

    private int[] size() {
        int[] w = new int[1];
        int[] h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        return new int[] {w[0], h[0]};
    }
}
