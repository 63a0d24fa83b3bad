package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.ShapeDrawable;

import javax.annotation.Nonnull;

/**
 * Фоны вкладки и окон мода: скруглённые {@link ShapeDrawable} в тёплой тёмной гамме карточек магазина.
 * Каждый вызов — новый экземпляр (у Drawable свои границы).
 */
public final class TabChromeDrawables {

    /** Золотой акцент (выделение, заголовки, цены). */
    public static final int ACCENT = 0xFFDEB26A;
    private static final int PANEL = 0xF01A1612;
    private static final int CARD = 0xE628221C;
    private static final int CARD_HOVER = 0xEE3A3128;
    private static final int CARD_STROKE = 0x55887766;
    private static final int HOVER_STROKE = 0xFFC9A36F;

    private TabChromeDrawables() {
    }

    /** Радиус скругления карточек в layout px. */
    public static float cardCornerRadius(@Nonnull Context ctx) {
        return TabLayoutMetrics.layoutPxFromWindow(ctx, 12f);
    }

    @Nonnull
    public static ShapeDrawable panelBackground(@Nonnull Context ctx) {
        return shape(ctx, PANEL, 0, TabLayoutMetrics.layoutPxFromWindow(ctx, 18f));
    }

    /** Обводка панели поверх содержимого (без заливки). */
    @Nonnull
    public static ShapeDrawable panelStrokeOverlay(@Nonnull Context ctx) {
        return shape(ctx, 0, CARD_STROKE, TabLayoutMetrics.layoutPxFromWindow(ctx, 18f));
    }

    @Nonnull
    public static ShapeDrawable cardBackground(@Nonnull Context ctx) {
        return shape(ctx, CARD, CARD_STROKE, cardCornerRadius(ctx));
    }

    @Nonnull
    public static ShapeDrawable cardBackgroundHover(@Nonnull Context ctx) {
        return shape(ctx, CARD_HOVER, CARD_STROKE, cardCornerRadius(ctx));
    }

    /** Подсветка карточки заданным цветом (без обводки). */
    @Nonnull
    public static ShapeDrawable cardHoverTint(@Nonnull Context ctx, int argb) {
        return shape(ctx, argb, 0, cardCornerRadius(ctx));
    }

    /** Обводка выбранной карточки. */
    @Nonnull
    public static ShapeDrawable cardSelectionStroke(@Nonnull Context ctx) {
        return shape(ctx, 0, ACCENT, cardCornerRadius(ctx));
    }

    /** Обводка карточки под курсором. */
    @Nonnull
    public static ShapeDrawable cardHoverStroke(@Nonnull Context ctx) {
        return shape(ctx, 0, HOVER_STROKE, cardCornerRadius(ctx));
    }

    /** Кнопка (TP, «Купить», −/+): золотистая заливка, ярче при наведении. */
    @Nonnull
    public static ShapeDrawable tpButtonBackground(@Nonnull Context ctx, boolean hovered) {
        return shape(ctx, hovered ? 0x66DEB26A : 0x33DEB26A, hovered ? ACCENT : 0x88DEB26A, cardCornerRadius(ctx));
    }

    @Nonnull
    private static ShapeDrawable shape(@Nonnull Context ctx, int fill, int stroke, float radius) {
        ShapeDrawable d = new ShapeDrawable();
        d.setShape(ShapeDrawable.RECTANGLE);
        d.setColor(fill);
        d.setCornerRadius(radius);
        if (stroke != 0) {
            d.setStroke(Math.max(1, TabLayoutMetrics.windowPxToLayoutPx(ctx, 2)), stroke);
        }
        return d;
    }
}
