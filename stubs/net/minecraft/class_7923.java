// Stand-in for Minecraft 1.20.1 (intermediary class_7923 = Registries): only what the mod calls.
package net.minecraft;

public final class class_7923 {
    /** ITEM. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(new class_2960("air"));

    static {
        Object items = class_1802.field_8162; // предметы регистрируются при загрузке class_1802
    }

    private class_7923() {
    }
}
