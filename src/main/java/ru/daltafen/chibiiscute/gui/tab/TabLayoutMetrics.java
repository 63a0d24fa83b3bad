package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.core.Context;

import javax.annotation.Nonnull;

import net.minecraft.class_310;

/**
 * Перевод размеров вкладки: «window px» задуманы для GUI scale 2, layout px — пиксели окна Modern UI.
 * Коэффициент — текущий GUI scale окна / 2.
 */
public final class TabLayoutMetrics {

    private TabLayoutMetrics() {
    }

    /** Коэффициент window px → layout px. */
    private static float scale() {
        return (float) (class_310.method_1551().method_22683().method_4495() / 2.0);
    }

    /** Размер (например, шрифта) в layout px. */
    public static float layoutPxFromWindow(@Nonnull Context ctx, float windowPx) {
        return windowPx * scale();
    }

    /** Целый размер в layout px (округление). */
    public static int windowPxToLayoutPx(@Nonnull Context ctx, int windowPx) {
        return Math.round(windowPx * scale());
    }
}
