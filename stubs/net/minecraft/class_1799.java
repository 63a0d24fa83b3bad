// Stand-in for Minecraft 1.20.1 (intermediary class_1799 = ItemStack): only what the mod calls.
package net.minecraft;

import java.util.Objects;

import javax.annotation.Nullable;

public final class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    @Nullable
    private class_2487 tag;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem. */
    public class_1792 method_7909() {
        return item;
    }

    /** isEmpty. */
    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    /** getCount. */
    public int method_7947() {
        return count;
    }

    /** setCount. */
    public void method_7939(int count) {
        this.count = count;
    }

    /** increment. */
    public void method_7933(int n) {
        count += n;
    }

    /** decrement. */
    public void method_7934(int n) {
        count -= n;
    }

    /** getMaxCount: у всех предметов стенда 64. */
    public int method_7914() {
        // Every item stacks to 64 here, unlike Minecraft, where the limit depends on the item, for
        // example 16 for ender pearls and 1 for tools.
        return 64;
    }

    /** setNbt. */
    public void method_7980(@Nullable class_2487 tag) {
        this.tag = tag;
    }

    /** copy. */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 c = new class_1799(item, count);
        c.tag = tag == null ? null : tag.method_10553();
        return c;
    }

    /** getName: переводимое имя предмета. */
    public class_2561 method_7964() {
        class_2960 id = class_7923.field_41178.method_10221(item);
        return class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832());
    }

    /** canCombine: тот же предмет и тот же NBT. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    /** writeNbt: {id, Count, tag}. */
    public class_2487 method_7953(class_2487 nbt) {
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10567("Count", (byte) count);
        if (tag != null) {
            nbt.method_10566("tag", tag);
        }
        return nbt;
    }

    /** fromNbt: неизвестный id — пустой стек. */
    public static class_1799 method_7915(class_2487 nbt) {
        class_1799 s = new class_1799(class_7923.field_41178.method_10223(new class_2960(nbt.method_10558("id"))),
                nbt.method_10571("Count"));
        if (nbt.method_10545("tag")) {
            s.tag = nbt.method_10562("tag");
        }
        return s.method_7960() ? field_8037 : s;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
