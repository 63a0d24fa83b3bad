/*
 * Walks the text, collecting plain characters in a buffer until it meets & or § followed by a
 * letter that class_124.method_544 accepts. At each such code, the buffer is flushed as a child
 * text with the formats active at that moment, and then the active list is updated. Null input
 * gives an empty text.
 */
package ru.daltafen.chibiiscute.utils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Строка с кодами {@code &x}/{@code §x} → текст Minecraft с форматированием частей. */
public final class MinecraftColorConverter {

    private MinecraftColorConverter() {
    }

    /** Цвет сбрасывает прежние стили, {@code r} — всё; неизвестный код остаётся текстом. */
    @Nonnull
    public static class_2561 convertToComponent(@Nullable String text) {
        class_5250 out = class_2561.method_43470("");
        if (text == null) {
            return out;
        }
        List<class_124> active = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A code sign as the very last character has no letter after it, so it stays as
            // literal text.
            class_124 f = (c == '&' || c == '§') && i + 1 < text.length() ? class_124.method_544(text.charAt(i + 1)) : null;
            if (f == null) {
                part.append(c);
                continue;
            }
            flush(out, part, active);
            // Formats for which method_543 is true clear the list, and so does field_1070;
            // field_1070 is never added itself, so the text after it is unformatted.
            if (f == class_124.field_1070 || f.method_543()) {
                active.clear();
            }
            if (f != class_124.field_1070) {
                active.add(f);
            }
            // Skips the code letter so it is not added to the text.
            i++;
        }
        flush(out, part, active);
        return out;
    }

    private static void flush(@Nonnull class_5250 out, @Nonnull StringBuilder part, @Nonnull List<class_124> active) {
        if (part.length() > 0) {
            class_5250 piece = class_2561.method_43470(part.toString());
            active.forEach(piece::method_27692);
            out.method_10852(piece);
            part.setLength(0);
        }
    }
}
