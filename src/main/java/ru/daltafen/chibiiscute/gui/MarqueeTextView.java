package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.TextUtils;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;

/** Однострочный текст; не влезающий в ширину — бежит строкой (marquee Modern UI, без конца). */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(@Nonnull Context ctx) {
        super(ctx);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
