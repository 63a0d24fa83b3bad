// Stand-in for Minecraft 1.20.1 (intermediary class_7172 = SimpleOption): only what the mod calls.
package net.minecraft;

public class class_7172<T> {
    private final T value;

    public class_7172(T value) {
        this.value = value;
    }

    /** getValue. */
    public T method_41753() {
        return value;
    }
}
