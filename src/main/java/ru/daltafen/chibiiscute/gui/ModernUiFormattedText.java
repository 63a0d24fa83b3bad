/*
 * Converts Minecraft text, such as an item stack's name, into Modern UI text that keeps each
 * part's color, with a fallback color for uncolored parts.
 */
package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.text.SpannableStringBuilder;
import icyllis.modernui.text.Spanned;
import icyllis.modernui.text.style.ForegroundColorSpan;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

/** Текст Minecraft → текст Modern UI с цветами частей. */
public final class ModernUiFormattedText {

    private ModernUiFormattedText() {
    }

    /** Имя стека; части без своего цвета — {@code defaultArgb}. */
    @Nonnull
    public static CharSequence itemStackLabel(@Nonnull class_1799 stack, int defaultArgb) {
        return toSpanned(stack.method_7964(), defaultArgb);
    }

    @Nonnull
    private static CharSequence toSpanned(@Nonnull class_2561 text, int defaultArgb) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        // Parts are visited in order from the empty style, so each span covers exactly the
        // characters just appended.
        text.method_27658((style, part) -> {
            int start = out.length();
            out.append(part);
            class_5251 color = style.method_10973();
            // Text colors are RGB, so full opacity is ORed in; e.g. 0xFF5555 becomes 0xFFFF5555.
            int argb = color != null ? 0xFF000000 | color.method_27716() : defaultArgb;
            out.setSpan(new ForegroundColorSpan(argb), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Returning empty keeps the visit going to the last part.
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }
}
