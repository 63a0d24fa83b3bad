// Stand-in for Minecraft 1.20.1 (intermediary class_3417 = SoundEvents): the sounds the mod uses.
package net.minecraft;

public final class class_3417 {
    /** UI_BUTTON_CLICK. */
    public static final class_6880<class_3414> field_15015 = new class_6880<>(new class_3414(new class_2960("ui.button.click")));

    private class_3417() {
    }
}
