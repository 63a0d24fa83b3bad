// Stand-in for Minecraft 1.20.1 (intermediary class_2540 = PacketByteBuf) over a growable byte array (no netty): only what the mod calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Буфер пакета: запись в конец, чтение с начала. Для петлевой сети: {@link #toByteArray()} — записанные байты,
 * {@link #class_2540(byte[])} — новый буфер для чтения этих байтов.
 */
public class class_2540 {
    private byte[] data;
    private int writer;
    private int reader;

    public class_2540() {
        this(new byte[0]);
    }

    /** Буфер с копией байтов, готовый к чтению. */
    public class_2540(byte[] bytes) {
        data = bytes.clone();
        writer = bytes.length;
    }

    /** Записанные и ещё не прочитанные байты. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, reader, writer);
    }

    public class_2540 writeByte(int b) {
        if (writer == data.length) {
            data = Arrays.copyOf(data, Math.max(16, writer * 2));
        }
        data[writer++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) {
            throw new IndexOutOfBoundsException("PacketByteBuf: нет данных для чтения");
        }
        return data[reader++];
    }

    public class_2540 writeBoolean(boolean v) {
        return writeByte(v ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeLong(long v) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (v >>> shift));
        }
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = v << 8 | (readByte() & 0xFF);
        }
        return v;
    }

    /** writeVarInt: по 7 бит, младшие первыми. */
    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    /** readVarInt. */
    public int method_10816() {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** writeString: UTF-8 с длиной VarInt; не длиннее maxLength символов. */
    public class_2540 method_10788(String s, int maxLength) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > maxLength || bytes.length > maxLength * 3) {
            throw new IllegalStateException("String too big (" + s.length() + " > " + maxLength + ")");
        }
        method_10804(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    /** readString с проверкой maxLength. */
    public String method_10800(int maxLength) {
        int n = method_10816();
        if (n < 0 || n > maxLength * 3 || n > writer - reader) {
            throw new IllegalStateException("Bad string length " + n + " (max " + maxLength + ")");
        }
        String s = new String(data, reader, n, StandardCharsets.UTF_8);
        reader += n;
        if (s.length() > maxLength) {
            throw new IllegalStateException("String too big (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** writeUuid. */
    public class_2540 method_10797(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    /** readUuid. */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    /** writeString (до 32767 символов). */
    public class_2540 method_10814(String s) {
        return method_10788(s, 32767);
    }

    /** readString (до 32767 символов). */
    public String method_19772() {
        return method_10800(32767);
    }

    /** writeCollection: размер VarInt, затем элементы. */
    public <T> void method_34062(Collection<T> items, BiConsumer<class_2540, T> writer) {
        method_10804(items.size());
        items.forEach(it -> writer.accept(this, it));
    }

    /** readList. */
    public <T> List<T> method_34066(Function<class_2540, T> reader) {
        int n = method_10816();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(reader.apply(this));
        }
        return list;
    }
}
