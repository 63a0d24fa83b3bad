// Stand-in for Minecraft 1.20.1 (intermediary class_2960 = Identifier): only what the mod calls.
package net.minecraft;

/** Идентификатор "ns:path"; компоненты — getNamespace()/getPath(). */
public record class_2960(String method_12836, String method_12832) {

    /** "ns:path" или "path" (пространство имён minecraft). */
    public class_2960(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    /** tryParse: null для null (символы не проверяются). */
    public static class_2960 method_12829(String id) {
        return id == null ? null : new class_2960(id);
    }

    @Override
    public String toString() {
        return method_12836 + ":" + method_12832;
    }
}
