// Stand-in for Minecraft 1.20.1 (intermediary class_437 = Screen): the screen base the mod's screens extend; Esc closes.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps only the title, client and size, and its render, background and input methods do nothing,
 * unlike Minecraft's Screen, which draws its widgets and passes input to them.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    /** client. */
    public class_310 field_22787;
    /** width, height (точки GUI). */
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    /** init(client, width, height). */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    /** init. */
    protected void method_25426() {
    }

    /** removed. */
    public void method_25432() {
    }

    /** tick. */
    public void method_25393() {
    }

    /** renderBackground. */
    public void method_25420(class_332 context) {
    }

    /** render. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** mouseClicked. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased. */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged. */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** mouseMoved. */
    public void method_16014(double mouseX, double mouseY) {
    }

    /** mouseScrolled. */
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** keyPressed: Esc закрывает экран. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc always closes the screen here, while Minecraft's Screen first checks
        // shouldCloseOnEsc.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    /** charTyped. */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause. */
    public boolean method_25421() {
        return true;
    }

    /** getTitle. */
    public class_2561 method_25440() {
        return field_22785;
    }
}
