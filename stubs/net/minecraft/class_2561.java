// Stand-in for Minecraft 1.20.1 (intermediary class_2561 = Text): only what the mod calls.
package net.minecraft;

public interface class_2561 extends class_5348 {
    /** Текст без стилей, переводы разрешены через class_1074. */
    String getString();

    /** copy. */
    class_5250 method_27661();

    /** literal. */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    /** translatable. */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    /** translatable с аргументами (Text-аргументы подставляются их getString). */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
