package ru.daltafen.chibiiscute.render;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_640;

/** Аватар игрока: лицо и слой шапки из его скина (скин из списка игроков, иначе Стив). */
public final class PhotoRender {

    private static final PhotoRender INSTANCE = new PhotoRender();
    private static final class_2960 STEVE = new class_2960("minecraft", "textures/entity/player/wide/steve.png");

    private PhotoRender() {
    }

    @Nonnull
    public static PhotoRender getInstance() {
        return INSTANCE;
    }

    /** Рисует аватар в прямоугольнике {@code x, y, width, height} с прозрачностью {@code alpha}. */
    public void drawAvatar(@Nonnull class_332 gr, @Nonnull String playerName, int x, int y, int width, int height,
                           float alpha) {
        class_2960 skin = skinOf(playerName);
        gr.method_51422(1f, 1f, 1f, alpha);
        gr.method_25293(skin, x, y, width, height, 8f, 8f, 8, 8, 64, 64);
        gr.method_25293(skin, x, y, width, height, 40f, 8f, 8, 8, 64, 64);
        gr.method_51422(1f, 1f, 1f, 1f);
    }

    @Nonnull
    private static class_2960 skinOf(@Nonnull String playerName) {
        class_634 net = class_310.method_1551().method_1562();
        class_640 entry = net != null ? net.method_2874(playerName) : null;
        return entry != null ? entry.method_2968() : STEVE;
    }
}
