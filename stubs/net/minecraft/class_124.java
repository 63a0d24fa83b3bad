// Stand-in for Minecraft 1.20.1 (intermediary class_124 = Formatting): formatting codes.
package net.minecraft;

public enum class_124 {
    /** BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE. */
    field_1074('0', 0x000000), field_1058('1', 0x0000AA), field_1077('2', 0x00AA00), field_1062('3', 0x00AAAA),
    field_1079('4', 0xAA0000), field_1064('5', 0xAA00AA),
    /** GOLD. */
    field_1065('6', 0xFFAA00),
    /** GRAY. */
    field_1080('7', 0xAAAAAA),
    /** DARK_GRAY. */
    field_1063('8', 0x555555),
    /** BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE. */
    field_1078('9', 0x5555FF), field_1060('a', 0x55FF55), field_1075('b', 0x55FFFF), field_1061('c', 0xFF5555),
    field_1076('d', 0xFF55FF), field_1054('e', 0xFFFF55), field_1068('f', 0xFFFFFF),
    /** OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET (не цвета). */
    field_1051('k', -1), field_1067('l', -1), field_1055('m', -1), field_1073('n', -1), field_1056('o', -1),
    field_1070('r', -1);

    private final char code;
    private final int color;

    class_124(char code, int color) {
        this.code = code;
        this.color = color;
    }

    /** getColorValue (RGB; null у стилей и RESET). */
    public Integer method_532() {
        return color < 0 ? null : color;
    }

    /** isColor. */
    public boolean method_543() {
        return color >= 0;
    }

    /** byCode (без учёта регистра), null — нет такого кода. */
    public static class_124 method_544(char code) {
        for (class_124 f : values()) {
            if (f.code == Character.toLowerCase(code)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
