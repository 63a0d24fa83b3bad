/*
 * Builds a single-line, centred TextView in the TabChromeDrawables accent colour. Its text size is
 * 26 window px converted by TabLayoutMetrics, so it is 26 layout px at GUI scale 2 and 39 at scale
 * 3.
 */
package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;

/** Заголовок окон вкладки: золотой текст по центру. */
public final class TabChromeTitle {

    private TabChromeTitle() {
    }

    @Nonnull
    public static TextView create(@Nonnull Context ctx, @Nonnull CharSequence text) {
        TextView title = new TextView(ctx);
        title.setText(text);
        title.setTextColor(TabChromeDrawables.ACCENT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 26f));
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        return title;
    }
}
