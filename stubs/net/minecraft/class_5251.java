// Stand-in for Minecraft 1.20.1 (intermediary class_5251 = TextColor): only what the mod calls.
package net.minecraft;

public final class class_5251 {
    private final int rgb;

    class_5251(int rgb) {
        this.rgb = rgb;
    }

    /** getRgb. */
    public int method_27716() {
        return rgb;
    }
}
