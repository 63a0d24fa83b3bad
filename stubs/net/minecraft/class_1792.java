// Stand-in for Minecraft 1.20.1 (intermediary class_1792 = Item): only what the mod calls.
package net.minecraft;

/** Предмет; id — в class_7923.field_41178. */
public class class_1792 {
    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }
}
