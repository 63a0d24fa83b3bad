// Stand-in for Minecraft 1.20.1 (intermediary class_304 = KeyBinding): implements the mod's Mixin accessor itself,
// as Mixin makes it in the game; only what the mod calls.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.daltafen.mixin.accessor.KeyMappingAccessor;

public class class_304 implements KeyMappingAccessor {
    private static final List<class_304> ALL = new CopyOnWriteArrayList<>();

    private final class_3675.class_306 key;
    private boolean pressed;

    /** (ключ перевода, тип, код GLFW, категория). */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        key = new class_3675.class_306(type, code);
        ALL.add(this);
    }

    /** isPressed. */
    public boolean method_1434() {
        return pressed;
    }

    /** setKeyPressed: всем привязкам с этой клавишей. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 b : ALL) {
            if (b.key.equals(key)) {
                b.pressed = pressed;
            }
        }
    }

    @Override
    public class_3675.class_306 getBoundKey() {
        return key;
    }
}
