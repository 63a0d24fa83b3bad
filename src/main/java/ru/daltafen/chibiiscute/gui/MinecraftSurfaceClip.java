package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.graphics.Rect;
import icyllis.modernui.view.View;

import javax.annotation.Nonnull;

/** Геометрия Minecraft-поверхностей в координатах окна. */
public final class MinecraftSurfaceClip {

    private MinecraftSurfaceClip() {
    }

    /** Границы вида в координатах окна (layout px). */
    @Nonnull
    public static Rect windowBounds(@Nonnull View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /** Обрезает {@code rect} по границам {@code by}; без пересечения — делает его пустым. */
    public static void clipTo(@Nonnull Rect rect, @Nonnull View by) {
        if (!rect.intersect(windowBounds(by))) {
            rect.setEmpty();
        }
    }
}
