package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;

/** Общие параметры разметки оболочки вкладки. */
public final class TabChromeShell {

    private TabChromeShell() {
    }

    /** LinearLayout-параметры: ширина по родителю, высота по содержимому. */
    @Nonnull
    public static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Строка текста: размер в пикселях окна, цвет ARGB. */
    @Nonnull
    public static TextView text(@Nonnull Context ctx, @Nonnull String s, float size, int argb) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextColor(argb);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, size));
        return t;
    }
}
