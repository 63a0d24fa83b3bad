// Stand-in for Minecraft 1.20.1 (intermediary class_1802 = Items): the items the mod names, with their English names.
package net.minecraft;

/**
 * Only these eight items are registered in this stub, unlike Minecraft's Items, which registers
 * every vanilla item.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", "Air");
    public static final class_1792 field_8477 = register("diamond", "Diamond");
    public static final class_1792 field_8687 = register("emerald", "Emerald");
    public static final class_1792 field_8695 = register("gold_ingot", "Gold Ingot");
    public static final class_1792 field_8620 = register("iron_ingot", "Iron Ingot");
    public static final class_1792 field_8367 = register("enchanted_golden_apple", "Enchanted Golden Apple");
    public static final class_1792 field_8106 = register("chest", "Chest");
    public static final class_1792 field_8407 = register("paper", "Paper");

    private class_1802() {
    }

    private static class_1792 register(String path, String name) {
        class_1074.LANG.put("item.minecraft." + path, name);
        return class_7923.field_41178.register(new class_2960("minecraft", path), new class_1792());
    }
}
