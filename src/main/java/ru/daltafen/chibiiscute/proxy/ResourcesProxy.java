/*
 * Builds texture identifiers in the mod's namespace under textures/gui/tab/ from a bare name such
 * as the three constants. For example, getTexture(BUTTON_TP) yields the path
 * textures/gui/tab/button_tp.png.
 */
package ru.daltafen.chibiiscute.proxy;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;

import ru.daltafen.chibiiscute.ChibiIsCute;

/** Текстуры GuiCustomTab: имена и их идентификаторы в {@code textures/gui/tab/}. */
public final class ResourcesProxy {

    public static final String BIG_WINDOW = "big_window";
    public static final String BUTTON_HOVER = "button_hover";
    public static final String BUTTON_TP = "button_tp";

    private ResourcesProxy() {
    }

    @Nonnull
    public static class_2960 getTexture(@Nonnull String name) {
        return new class_2960(ChibiIsCute.MOD_ID, "textures/gui/tab/" + name + ".png");
    }
}
