// Stand-in for Minecraft 1.20.1 (intermediary class_2378 = Registry, as the defaulted item registry): only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Реестр id ↔ значение; неизвестный id даёт значение по умолчанию. */
public final class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    <V extends T> V register(class_2960 id, V value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** get(id). */
    public T method_10223(class_2960 id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }

    /** getId(value). */
    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }
}
