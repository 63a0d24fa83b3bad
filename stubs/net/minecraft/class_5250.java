// Stand-in for Minecraft 1.20.1 (intermediary class_5250 = MutableText): only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** Литерал или ключ перевода с аргументами, плюс цвета и добавленные части (видны тестам). */
public final class class_5250 implements class_2561 {
    @Nullable
    public final String literal;
    @Nullable
    public final String key;
    public final Object[] args;
    public final List<class_124> formatting = new ArrayList<>();
    public final List<class_2561> siblings = new ArrayList<>();

    class_5250(@Nullable String literal, @Nullable String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** formatted. */
    public class_5250 method_27692(class_124 f) {
        formatting.add(f);
        return this;
    }

    /** append. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 c = new class_5250(literal, key, args);
        c.formatting.addAll(formatting);
        c.siblings.addAll(siblings);
        return c;
    }

    /** visit: своя часть со своим стилем поверх {@code style}, затем добавленные части. */
    @Override
    public <T> java.util.Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style) {
        class_2583 own = style;
        for (class_124 f : formatting) {
            own = own.method_27707(f);
        }
        java.util.Optional<T> r = visitor.accept(own, literal != null ? literal : class_1074.method_4662(key, args));
        for (int i = 0; i < siblings.size() && r.isEmpty(); i++) {
            r = siblings.get(i).method_27658(visitor, own);
        }
        return r;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(literal != null ? literal : class_1074.method_4662(key, args));
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    /**
     * This gives the plain text, whereas Minecraft's MutableText prints a debug form with its
     * content, siblings and style.
     */
    @Override
    public String toString() {
        return getString();
    }
}
