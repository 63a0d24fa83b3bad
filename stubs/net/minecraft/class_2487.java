// Stand-in for Minecraft 1.20.1 (intermediary class_2487 = NbtCompound) over adventure-nbt: only what the mod calls.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

/** Изменяемая обёртка над неизменяемым CompoundBinaryTag; toString — SNBT. method_10562 отдаёт копию вложенного. */
public final class class_2487 {
    CompoundBinaryTag tag;

    public class_2487() {
        this(CompoundBinaryTag.empty());
    }

    class_2487(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    /** putString. */
    public void method_10582(String key, String value) {
        tag = tag.putString(key, value);
    }

    /** putByte. */
    public void method_10567(String key, byte value) {
        tag = tag.putByte(key, value);
    }

    /** put (вложенный compound). */
    public void method_10566(String key, class_2487 value) {
        tag = tag.put(key, value.tag);
    }

    /** getString ("" если нет). */
    public String method_10558(String key) {
        return tag.getString(key);
    }

    /** getByte (0 если нет). */
    public byte method_10571(String key) {
        return tag.getByte(key);
    }

    /** getCompound (пустой, если нет). */
    public class_2487 method_10562(String key) {
        return new class_2487(tag.getCompound(key));
    }

    /** contains. */
    public boolean method_10545(String key) {
        return tag.get(key) != null;
    }

    /** copy. */
    public class_2487 method_10553() {
        return new class_2487(tag);
    }

    @Override
    public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
