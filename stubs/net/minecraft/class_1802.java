// Stand-in for Minecraft 1.20.1 (intermediary class_1802 = Items): the items the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = r("air");
    public static final class_1792 field_8477 = r("diamond");
    public static final class_1792 field_8687 = r("emerald");
    public static final class_1792 field_8695 = r("gold_ingot");
    public static final class_1792 field_8620 = r("iron_ingot");
    public static final class_1792 field_8367 = r("enchanted_golden_apple");
    public static final class_1792 field_8106 = r("chest");
    public static final class_1792 field_8407 = r("paper");

    private class_1802() {
    }

    private static class_1792 r(String path) {
        return class_7923.field_41178.register(new class_2960("minecraft", path), new class_1792());
    }
}
