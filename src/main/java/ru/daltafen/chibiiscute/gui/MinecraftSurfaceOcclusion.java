package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.graphics.Rect;
import icyllis.modernui.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Реестр скруглённых панелей (модалки, меню), которые Modern UI рисует поверх содержимого.
 * Minecraft-поверхности под ними (иконки, аватары) не рисуются, если не лежат внутри самой панели.
 */
public final class MinecraftSurfaceOcclusion {

    private record Hole(int radius, float stroke) {
    }

    private static final Map<View, Hole> HOLES = new ConcurrentHashMap<>();

    private MinecraftSurfaceOcclusion() {
    }

    public static void add(@Nonnull View hole, int radius, float stroke) {
        HOLES.put(hole, new Hole(radius, stroke));
    }

    public static void remove(@Nonnull View hole) {
        HOLES.remove(hole);
    }

    /** Внешний радиус угла панели {@code w×h} с обводкой {@code stroke} (не больше половины стороны). */
    public static float outerRadius(int w, int h, int radius, float stroke) {
        return Math.max(0f, Math.min(radius + stroke / 2f, Math.min(w, h) / 2f));
    }

    /** Закрывает ли какая-либо панель область {@code bounds} поверхности {@code surface}. */
    public static boolean occludes(@Nonnull View surface, @Nonnull Rect bounds) {
        if (bounds.isEmpty()) {
            return false;
        }
        for (Map.Entry<View, Hole> e : HOLES.entrySet()) {
            View hole = e.getKey();
            if (!inside(surface, hole) && intersects(MinecraftSurfaceClip.windowBounds(hole), e.getValue(), bounds)) {
                return true;
            }
        }
        return false;
    }

    /** Пересечение со скруглённой панелью: рамки пересекаются и угол не срезан радиусом. */
    private static boolean intersects(@Nonnull Rect h, @Nonnull Hole hole, @Nonnull Rect b) {
        float r = outerRadius(h.width(), h.height(), hole.radius(), hole.stroke());
        float dx = Math.max(0f, Math.max(h.left + r - b.right, b.left - (h.right - r)));
        float dy = Math.max(0f, Math.max(h.top + r - b.bottom, b.top - (h.bottom - r)));
        return Rect.intersects(h, b) && dx * dx + dy * dy <= r * r;
    }

    private static boolean inside(@Nonnull View view, @Nonnull View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View p ? p : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }
}
