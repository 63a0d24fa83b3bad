/*
 * Draws a player's face avatar through PhotoRender on a Minecraft surface that fills the view. The
 * frame is skipped when it is fully transparent or when a registered overlay panel covers it.
 */
package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.core.Context;
import icyllis.modernui.mc.MinecraftSurfaceView;

import javax.annotation.Nonnull;

import net.minecraft.class_332;
import net.minecraft.class_4587;

import ru.daltafen.chibiiscute.gui.MinecraftSurfaceClip;
import ru.daltafen.chibiiscute.gui.MinecraftSurfaceOcclusion;
import ru.daltafen.chibiiscute.render.PhotoRender;

/** Аватар игрока (лицо скина) на Minecraft-поверхности во весь размер вида. */
public final class AvatarSurfaceView extends MinecraftSurfaceView implements MinecraftSurfaceView.Renderer {

    private final String playerName;

    public AvatarSurfaceView(@Nonnull Context ctx, @Nonnull String playerName) {
        super(ctx);
        this.playerName = playerName;
        setRenderer(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onDraw(@Nonnull class_332 gr, int mouseX, int mouseY, float deltaTick, double guiScale, float alpha) {
        // No scroll or frame clip applies here, unlike ItemStackIconView: the whole view bounds
        // are tested, so an overlapping panel hides the entire avatar.
        if (alpha <= 0f || guiScale <= 0
                || MinecraftSurfaceOcclusion.occludes(this, MinecraftSurfaceClip.windowBounds(this))) {
            return;
        }
        class_4587 m = gr.method_51448();
        m.method_22903();
        // Scaling by 1/guiScale lets the avatar be drawn in layout px matching getWidth() and
        // getHeight(); e.g. at scale 2 a 64 px view covers 32 GUI px.
        m.method_22905((float) (1 / guiScale), (float) (1 / guiScale), 1f);
        PhotoRender.getInstance().drawAvatar(gr, playerName, 0, 0, getWidth(), getHeight(), alpha);
        m.method_22909();
    }
}
