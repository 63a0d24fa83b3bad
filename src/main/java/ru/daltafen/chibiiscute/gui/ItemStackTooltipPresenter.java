package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.view.View;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Одна подсказка на экран: строки и вид-владелец, рисуется у курсора средствами Minecraft. */
public final class ItemStackTooltipPresenter {

    @Nullable
    private static volatile View owner;
    private static volatile List<class_2561> lines = List.of();

    private ItemStackTooltipPresenter() {
    }

    public static void show(@Nonnull View view, @Nonnull List<class_2561> tooltip) {
        lines = List.copyOf(tooltip);
        owner = view;
    }

    /** Прячет подсказку, если она принадлежит {@code view}. */
    public static void hide(@Nonnull View view) {
        if (owner == view) {
            clear();
        }
    }

    public static void clear() {
        owner = null;
        lines = List.of();
    }

    @Nullable
    public static View owner() {
        return owner;
    }

    /** Рисует подсказку в GUI-координатах экрана, если её владелец — {@code view}. */
    public static void render(@Nonnull View view, @Nonnull class_332 gr, int mouseX, int mouseY) {
        List<class_2561> l = lines;
        if (owner == view && !l.isEmpty()) {
            gr.method_51434(class_310.method_1551().field_1772, l, mouseX, mouseY);
        }
    }
}
