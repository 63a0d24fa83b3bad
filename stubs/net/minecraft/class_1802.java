// Stand-in for Minecraft 1.20.1 (intermediary class_1802 = Items): the items the mod names, with their English names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = r("air", "Air");
    public static final class_1792 field_8477 = r("diamond", "Diamond");
    public static final class_1792 field_8687 = r("emerald", "Emerald");
    public static final class_1792 field_8695 = r("gold_ingot", "Gold Ingot");
    public static final class_1792 field_8620 = r("iron_ingot", "Iron Ingot");
    public static final class_1792 field_8367 = r("enchanted_golden_apple", "Enchanted Golden Apple");
    public static final class_1792 field_8106 = r("chest", "Chest");
    public static final class_1792 field_8407 = r("paper", "Paper");

    private class_1802() {
    }

    private static class_1792 r(String path, String name) {
        class_1074.LANG.put("item.minecraft." + path, name);
        return class_7923.field_41178.register(new class_2960("minecraft", path), new class_1792());
    }
}
