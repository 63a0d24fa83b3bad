/*
 * A horizontal pair of up and down arrow text views for moving a tile one step; bind decides for
 * each arrow whether it is active and which callback a click runs. Right and middle button
 * gestures are swallowed on the row and on each arrow, so no context menu opens from them.
 */
package ru.daltafen.chibiiscute.admin.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.ColorDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;

/**
 * Парные стрелки ▲/▼ для переупорядочивания соседних плиток. Неактивная стрелка
 * полупрозрачна (alpha 0.28) и без обработчика.
 */
public final class AdminReorderArrows extends LinearLayout {

    private final TextView up;
    private final TextView down;

    public AdminReorderArrows(@Nonnull Context ctx) {
        super(ctx);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(false);
        // The row itself is not clickable but still swallows right and middle presses that land
        // between or around the arrows.
        AdminPopupMenu.blockSecondary(this);
        up = arrow(ctx, "\u25B2");   // ▲
        down = arrow(ctx, "\u25BC"); // ▼
        int gap = TabLayoutMetrics.windowPxToLayoutPx(ctx, 4);
        LinearLayout.LayoutParams upLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap is only a right margin on the up arrow, so it sits between the two.
        upLp.rightMargin = gap;
        addView(up, upLp);
        addView(down, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Привязывает действия и показывает стрелки. {@code canUp}/{@code canDown} — есть ли цель для
     * шага; {@code enabled} — общий флаг активности. Стрелка активна, только если оба условия верны.
     */
    public void bind(boolean canUp, boolean canDown, boolean enabled,
            @Nonnull Runnable onUp, @Nonnull Runnable onDown) {
        // Each call replaces both click callbacks and makes the row visible on every call.
        apply(up, canUp && enabled, onUp);
        apply(down, canDown && enabled, onDown);
        setVisibility(VISIBLE);
    }

    @Nonnull
    private static TextView arrow(@Nonnull Context ctx, @Nonnull String glyph) {
        TextView tv = new TextView(ctx);
        tv.setText(glyph);
        tv.setTextColor(0xFFEEEEEE);
        tv.setTextSize(icyllis.modernui.util.TypedValue.COMPLEX_UNIT_PX,
                TabLayoutMetrics.layoutPxFromWindow(ctx, 14f));
        tv.setGravity(Gravity.CENTER);
        int pad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 4);
        // Vertical padding is half the horizontal, e.g. 4 gives 4, 2, 4, 2.
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setBackground(new ColorDrawable(0x33000000));
        AdminPopupMenu.blockSecondary(tv);
        return tv;
    }

    /**
     * An inactive arrow is disabled, faded to alpha 0.28 and has its click callback removed; an
     * active one gets full alpha and a callback that runs the given action.
     */
    private static void apply(@Nonnull TextView tv, boolean active, @Nonnull Runnable action) {
        tv.setClickable(active);
        tv.setEnabled(active);
        tv.setAlpha(active ? 1f : 0.28f);
        AdminPopupMenu.blockSecondary(tv);
        if (active) {
            tv.setOnClickListener(v -> action.run());
        } else {
            tv.setOnClickListener(null);
        }
    }
}
