// Stand-in for Minecraft 1.20.1 (intermediary class_327 = TextRenderer): widths of the default 9 px font (6 px a char).
package net.minecraft;

public class class_327 {
    /** fontHeight. */
    public final int field_2000 = 9;

    /** getWidth(String). */
    public int method_1727(String text) {
        return text.length() * 6;
    }

    /** getWidth(StringVisitable). */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }
}
