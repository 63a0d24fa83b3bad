package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Rect;
import icyllis.modernui.mc.MinecraftSurfaceView;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Иконка предмета: стек рисует Minecraft на поверхности вида, обрезая её по области прокрутки / рамке
 * и пряча под модальными панелями ({@link MinecraftSurfaceOcclusion}). При наведении показывает
 * подсказку через {@link ItemStackTooltipPresenter}.
 */
public class ItemStackIconView extends MinecraftSurfaceView implements MinecraftSurfaceView.Renderer {

    private volatile class_1799 stack = class_1799.field_8037;
    private boolean scrollClipEnabled;
    @Nullable
    private View scrollClipHost;
    @Nullable
    private View clipBoundsView;
    private boolean tooltipEnabled = true;
    @Nullable
    private List<class_2561> tooltipOverride;
    private List<class_2561> tooltipExtra = List.of();

    public ItemStackIconView(@Nonnull Context ctx) {
        super(ctx);
        setRenderer(this);
        // Наведение не поглощается: родитель (карточка, ячейка) видит его тоже.
        setOnHoverListener((v, e) -> {
            int a = e.getActionMasked();
            if (a == MotionEvent.ACTION_HOVER_ENTER || a == MotionEvent.ACTION_HOVER_MOVE) {
                setTooltipHover(true);
            } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
                setTooltipHover(false);
            }
            return false;
        });
    }

    /** Сторона клетки слота (16 GUI px) в layout px при текущем GUI scale. */
    public static int slotLayoutPx(@Nonnull Context ctx) {
        return (int) Math.round(16 * class_310.method_1551().method_22683().method_4495());
    }

    public void setStack(@Nonnull class_1799 stack) {
        this.stack = stack;
        invalidate();
    }

    @Nonnull
    public class_1799 getStack() {
        return stack;
    }

    /** Обрезать ли иконку по видимой области хоста прокрутки. */
    public void setScrollClipEnabled(boolean enabled) {
        scrollClipEnabled = enabled;
    }

    public void setScrollClipHost(@Nullable View host) {
        scrollClipHost = host;
    }

    /** Вид, за границы которого иконка не выходит. */
    public void setClipBoundsView(@Nullable View view) {
        clipBoundsView = view;
    }

    public void setTooltipEnabled(boolean enabled) {
        tooltipEnabled = enabled;
        if (!enabled) {
            ItemStackTooltipPresenter.hide(this);
        }
    }

    /** Строки вместо подсказки стека ({@code null} — подсказка стека). */
    public void setTooltipOverride(@Nullable List<class_2561> lines) {
        tooltipOverride = lines != null ? List.copyOf(lines) : null;
    }

    /** Строки после имени стека. */
    public void setTooltipExtra(@Nonnull List<class_2561> lines) {
        tooltipExtra = List.copyOf(lines);
    }

    /** Строки подсказки: замена либо имя стека и дополнительные строки. */
    @Nonnull
    private List<class_2561> getTooltipLines() {
        if (tooltipOverride != null) {
            return tooltipOverride;
        }
        if (stack.method_7960()) {
            return List.of();
        }
        List<class_2561> lines = new ArrayList<>();
        lines.add(stack.method_7964());
        lines.addAll(tooltipExtra);
        return lines;
    }

    /** Наведение (в том числе переданное родителем): показывает или прячет подсказку. */
    public void setTooltipHover(boolean hovered) {
        List<class_2561> lines = getTooltipLines();
        if (hovered && tooltipEnabled && !lines.isEmpty()) {
            ItemStackTooltipPresenter.show(this, lines);
        } else {
            ItemStackTooltipPresenter.hide(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ItemStackTooltipPresenter.hide(this);
        super.onDetachedFromWindow();
    }

    /** Видимая часть в координатах окна; пустая, если её срезал клип или закрыла панель. */
    @Nonnull
    private Rect visibleBounds() {
        Rect r = MinecraftSurfaceClip.windowBounds(this);
        if (scrollClipEnabled && scrollClipHost != null) {
            MinecraftSurfaceClip.clipTo(r, scrollClipHost);
        }
        if (clipBoundsView != null) {
            MinecraftSurfaceClip.clipTo(r, clipBoundsView);
        }
        if (MinecraftSurfaceOcclusion.occludes(this, r)) {
            r.setEmpty();
        }
        return r;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onDraw(@Nonnull class_332 gr, int mouseX, int mouseY, float deltaTick, double guiScale, float alpha) {
        Rect clip = visibleBounds();
        if (alpha <= 0f || guiScale <= 0 || clip.isEmpty()) {
            return;
        }
        class_4587 m = gr.method_51448();
        gr.method_44379((int) (clip.left / guiScale), (int) (clip.top / guiScale),
                (int) Math.ceil(clip.right / guiScale), (int) Math.ceil(clip.bottom / guiScale));
        m.method_22903();
        float s = (float) (Math.min(getWidth(), getHeight()) / guiScale / 16.0);
        m.method_22905(s, s, 1f);
        drawIcon(gr);
        m.method_22909();
        gr.method_44380();
        if (ItemStackTooltipPresenter.owner() == this) {
            int[] loc = new int[2];
            getLocationInWindow(loc);
            m.method_22903();
            m.method_22904(-loc[0] / guiScale, -loc[1] / guiScale, 0.0);
            ItemStackTooltipPresenter.render(this, gr, mouseX, mouseY);
            m.method_22909();
        }
    }

    /** Рисует содержимое в квадрате 16×16 GUI px. */
    protected void drawIcon(@Nonnull class_332 gr) {
        class_1799 s = stack;
        gr.method_51427(s, 0, 0);
        gr.method_51431(class_310.method_1551().field_1772, s, 0, 0);
    }

    /** Перерисовать Minecraft-поверхности под {@code root} (сменились панели-перекрытия). */
    public static void updateSurfacesUnder(@Nonnull ViewGroup root) {
        refresh(root);
    }

    /** То же после разметки (вызывается из {@code post}). */
    public static void refreshAllUnderAfterLayout(@Nonnull View root) {
        refresh(root);
    }

    private static void refresh(@Nonnull View v) {
        if (v instanceof MinecraftSurfaceView) {
            v.invalidate();
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                refresh(g.getChildAt(i));
            }
        }
    }
}
