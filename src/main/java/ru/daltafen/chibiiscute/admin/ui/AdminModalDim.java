/*
 * Darkens the whole window except a rectangle over the hole view, drawing on a Minecraft render
 * surface laid over the window. Before each draw pass, the pre-draw listener widens the overlay
 * over the parent's padding and stores the hole's edges, relative to this view, as a fresh array.
 * onDraw reads that array once, moves it to window pixels, clamps it to the framebuffer, fills
 * four bands around it and shades the rounded corners. Attach and detach add and remove the hole
 * as an occluder and the listener, and refresh item icon surfaces under iconRoot; install places
 * the dim in the view tree.
 */
package ru.daltafen.chibiiscute.admin.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Rect;
import icyllis.modernui.mc.MinecraftSurfaceView;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.view.ViewTreeObserver;
import icyllis.modernui.widget.FrameLayout;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_310;
import net.minecraft.class_332;

import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.MinecraftSurfaceClip;
import ru.daltafen.chibiiscute.gui.MinecraftSurfaceOcclusion;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;

import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Затемнение модалки — через {@link MinecraftSurfaceView}, накладкой на весь экран.
 * Затемняются четыре полосы <strong>вне</strong> панели; середина под карточкой остаётся прозрачной.
 */
final class AdminModalDim extends MinecraftSurfaceView implements MinecraftSurfaceView.Renderer {

    /**
     * Its window bounds set the clear region; it is also the key for the occluder registered on
     * attach and removed on detach.
     */
    private final View hole;
    /**
     * Subtree whose item icon surfaces are refreshed when the dim appears, disappears or the hole
     * moves.
     */
    private final ViewGroup iconRoot;
    private final int color;
    /**
     * Corner radius in layout px, rounded and clamped at zero; it is passed to the occluder and to
     * the outer-radius calculation for the shaded corners.
     */
    private final int radius;
    /**
     * The width of 2 window px in layout units, but never below 1, so a conversion that rounds to
     * 0 still gives 1.
     */
    private final float stroke;

    /** Края дыры {l, t, r, b} одним снимком: кадр не смешивает старые и новые. */
    private volatile int[] holeEdges = new int[4];
    private volatile int surfW;
    private volatile int surfH;

    /**
     * Window bounds of the hole at the last sync; it starts empty, so the first non-empty hole
     * triggers one icon refresh, and unchanged bounds later trigger none.
     */
    private final Rect lastHole = new Rect();

    /**
     * Runs before every draw pass of the tree; returning true lets the pass go on.
     */
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        syncExtent();
        syncHole();
        return true;
    };

    /**
     * The overlay is neither clickable nor focusable, and it registers itself as its own renderer,
     * so onSurfaceChanged and onDraw below get the surface callbacks.
     */
    AdminModalDim(@Nonnull Context ctx, @Nonnull View hole, @Nonnull ViewGroup iconRoot, int argb) {
        super(ctx);
        this.hole = hole;
        this.iconRoot = iconRoot;
        this.color = argb;
        this.radius = Math.max(0, Math.round(TabChromeDrawables.cardCornerRadius(ctx)));
        this.stroke = Math.max(1, TabLayoutMetrics.windowPxToLayoutPx(ctx, 2));
        setClickable(false);
        setFocusable(false);
        setRenderer(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same radius and stroke used for the dim's corners are given to the occluder, so both
        // agree on the hole's shape.
        MinecraftSurfaceOcclusion.add(hole, radius, stroke);
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnPreDrawListener(preDraw);
        }
        // Icons under iconRoot are refreshed now, because the dim has just started to cover them.
        ItemStackIconView.updateSurfacesUnder(iconRoot);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnPreDrawListener(preDraw);
        }
        MinecraftSurfaceOcclusion.remove(hole);
        super.onDetachedFromWindow();
        // The refresh is posted, not called, so it runs after this detach has finished and the dim
        // is out of the tree.
        iconRoot.post(() -> ItemStackIconView.updateSurfacesUnder(iconRoot));
    }

    /** Оверлей ремапится на padding родителя — компенсируем отрицательными margin. */
    private void syncExtent() {
        // Returns early unless the parent is a ViewGroup and the params are FrameLayout params,
        // because only those carry the margins set here.
        if (!(getParent() instanceof ViewGroup parent) || !(getLayoutParams() instanceof FrameLayout.LayoutParams lp)) {
            return;
        }
        int ml = -parent.getPaddingLeft();
        int mt = -parent.getPaddingTop();
        int mr = -parent.getPaddingRight();
        int mb = -parent.getPaddingBottom();
        // Example: parent padding 10, 20, 10, 20 gives margins -10, -20, -10, -20, so the
        // MATCH_PARENT overlay reaches the parent's outer edges; params are re-set only on a
        // change, so an unchanged frame causes no new layout.
        if (lp.leftMargin != ml || lp.topMargin != mt || lp.rightMargin != mr || lp.bottomMargin != mb) {
            lp.setMargins(ml, mt, mr, mb);
            setLayoutParams(lp);
        }
    }

    private void syncHole() {
        // Before the first layout the size is zero and the old edges are kept.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Rect self = MinecraftSurfaceClip.windowBounds(this);
        Rect h = MinecraftSurfaceClip.windowBounds(hole);
        // Example: this view at window (100, 50) and hole bounds (300, 200)-(500, 400) give {200,
        // 150, 400, 350}. A new array is built every time, so a frame that reads the field once
        // gets all four edges from one update.
        holeEdges = new int[] {h.left - self.left, h.top - self.top, h.right - self.left, h.bottom - self.top};
        // Window bounds are compared, not relative edges, so any move of the hole in the window
        // refreshes the icons once.
        if (!lastHole.equals(h)) {
            lastHole.set(h);
            ItemStackIconView.updateSurfacesUnder(iconRoot);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        surfW = width;
        surfH = height;
    }

    @Override
    public void onDraw(@Nonnull class_332 gr, int mouseX, int mouseY, float deltaTick, double guiScale, float alpha) {
        // A scale of zero or less would break the division by guiScale below, so nothing is drawn.
        if (guiScale <= 0) {
            return;
        }
        // Сбрасываем уже накопленный рендер перед рисованием затемнения.
        gr.method_51452();

        // Рисуем в координатах окна, без обрезки.
        RenderSystem.disableScissor();

        // Framebuffer size in window pixels bounds the clamped hole and the bands.
        class_310 mc = class_310.method_1551();
        int fbW = mc.method_22683().method_4489();
        int fbH = mc.method_22683().method_4506();
        if (fbW <= 0 || fbH <= 0) {
            return;
        }

        // The view's window position turns the stored relative edges back into window pixels.
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int winL = loc[0];
        int winT = loc[1];

        gr.method_51448().method_22903();
        // Translate, then scale, maps window pixel x to x / guiScale - winL / guiScale, so the
        // point (winL, winT) falls on this surface's origin and every later coordinate is given in
        // window pixels.
        gr.method_51448().method_22904(-winL / guiScale, -winT / guiScale, 0.0);
        gr.method_51448().method_22905((float) (1.0 / guiScale), (float) (1.0 / guiScale), 1f);

        try {
            // The field is read once, so all four edges come from the same snapshot even if
            // syncHole swaps the array meanwhile.
            int[] edges = holeEdges;
            int l = winL + edges[0];
            int t = winT + edges[1];
            int r = winL + edges[2];
            int b = winT + edges[3];
            l = clamp(l, 0, fbW);
            t = clamp(t, 0, fbH);
            r = clamp(r, 0, fbW);
            b = clamp(b, 0, fbH);
            // An empty hole, or one clamped to nothing (e.g. fully right of the framebuffer, l = r
            // = fbW), leaves the whole framebuffer dark.
            if (r <= l || b <= t) {
                gr.method_25294(0, 0, fbW, fbH, color);
            } else {
                // Top and bottom bands span the full width, while the side bands only cover t..b,
                // so no pixel is filled twice and darkened twice.
                gr.method_25294(0, 0, fbW, t, color);
                gr.method_25294(0, b, fbW, fbH, color);
                gr.method_25294(0, t, l, b, color);
                gr.method_25294(r, t, fbW, b, color);
                drawCorners(gr, l, t, r, b);
            }
        } finally {
            // The transform is popped in finally, so a failure while filling does not leave it on
            // the stack for later draws.
            gr.method_51448().method_22909();
        }
        gr.method_51452();
    }

    /** Плавные углы под закруглённой панелью: затемнённая полоса обрезает outer-радиус. */
    private void drawCorners(@Nonnull class_332 gr, int l, int t, int r, int b) {
        // Corners are shaded only when the outer radius exceeds half a pixel.
        float outer = MinecraftSurfaceOcclusion.outerRadius(r - l, b - t, radius, stroke);
        if (outer <= 0.5f) {
            return;
        }
        // Each corner is an n by n grid of cells; row i counts from the top or bottom edge and
        // column j from the side edge, with the arc centre at (outer, outer).
        int n = (int) Math.ceil(outer);
        int baseAlpha = color >>> 24;
        int rgb = color & 0xFFFFFF;
        for (int i = 0; i < n; i++) {
            double dy = outer - (i + 0.5);
            int run = 0;
            boolean inRun = true;
            for (int j = 0; j < n; j++) {
                double dx = outer - (j + 0.5);
                double dist = Math.sqrt(dx * dx + dy * dy);
                // Coverage is 1 where a cell centre lies over half a pixel inside the arc, 0 over
                // half a pixel outside, linear between; f is the share of dim the cell keeps.
                double cov = Math.max(0, Math.min(1, outer - dist + 0.5));
                double f = 1 - cov;
                // Fully dim cells from the side edge are counted into a run and drawn as one strip
                // instead of one rect each.
                if (f >= 0.999) {
                    if (inRun) run++;
                    continue;
                }
                if (inRun) {
                    inRun = false;
                    if (run > 0) {
                        fillCorners(gr, l, t, r, b, 0, i, run, color);
                    }
                }
                // Cells further along the row lie nearer the arc centre, so once a cell is nearly
                // uncovered by dim, the rest of the row is skipped.
                if (f <= 0.01) break;
                // Example: outer 3, base alpha 102, row 0: cell 0 has f 1 and joins the run, cell
                // 1 has f about 0.415 and gets alpha 42, cell 2 has f about 0.05 and gets alpha 5.
                int a = Math.round((float) (baseAlpha * f));
                if (a > 0) {
                    fillCorners(gr, l, t, r, b, j, i, 1, (a << 24) | rgb);
                }
            }
            // A row whose cells are all fully dim ends still in its run, which is drawn here.
            if (inRun && run > 0) {
                fillCorners(gr, l, t, r, b, 0, i, run, color);
            }
        }
    }

    private static void fillCorners(@Nonnull class_332 gr, int l, int t, int r, int b,
            int col, int row, int len, int argb) {
        // Draws one strip mirrored into all four corners. Example: l 100, t 50, r 300, b 200, col
        // 0, row 0, len 2 fills x 100..102 and 298..300 in rows 50..51 and 199..200.
        gr.method_25294(l + col, t + row, l + col + len, t + row + 1, argb);
        gr.method_25294(r - col - len, t + row, r - col, t + row + 1, argb);
        gr.method_25294(l + col, b - row - 1, l + col + len, b - row, argb);
        gr.method_25294(r - col - len, b - row - 1, r - col, b - row, argb);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * Вставляет dim последним ребёнком корневого {@link FrameLayout} (или первым ребёнком overlay, если
     * корня нет) с компенсацией padding; при отсоединении overlay dim убирается из корня.
     */
    @Nullable
    static AdminModalDim install(@Nonnull ViewGroup overlay, @Nonnull View hole,
            @Nonnull ViewGroup iconRoot, int argb) {
        AdminModalDim dim = new AdminModalDim(overlay.getContext(), hole, iconRoot, argb);
        View top = overlay.getRootView();
        ViewGroup target = overlay;
        int index = 0;
        // A FrameLayout root other than the overlay gets the dim at index -1, the end of its
        // children, and so above its other children; otherwise the dim becomes the overlay's first
        // child, beneath the overlay's own content.
        if (top instanceof FrameLayout topFrame && top != overlay) {
            target = topFrame;
            index = -1;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The margins use the same negative padding rule as syncExtent, so the first layout
        // already covers the whole target.
        lp.setMargins(-target.getPaddingLeft(), -target.getPaddingTop(),
                -target.getPaddingRight(), -target.getPaddingBottom());
        target.addView(dim, index, lp);
        // Only a dim placed in the root needs explicit removal; a dim inside the overlay goes away
        // with it.
        if (target != overlay) {
            ViewGroup owner = target;
            overlay.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself first, so it fires once; the removal is posted,
                    // so the tree is not changed while the detach is still being dispatched.
                    v.removeOnAttachStateChangeListener(this);
                    owner.post(() -> owner.removeView(dim));
                }
            });
        }
        return dim;
    }
}
