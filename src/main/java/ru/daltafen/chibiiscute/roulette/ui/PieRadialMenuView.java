package ru.daltafen.chibiiscute.roulette.ui;

import icyllis.modernui.animation.Animator;
import icyllis.modernui.animation.AnimatorListener;
import icyllis.modernui.animation.TimeInterpolator;
import icyllis.modernui.animation.ValueAnimator;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;

import ru.daltafen.chibiiscute.handlers.ConfigHandler;

/**
 * Core custom-drawn pie-wheel view.
 *
 * <p>Draws N sector "pies" as individual rounded arcs on a {@link Canvas} (no
 * sprites, no textures, infinitely scalable) inside a donut-shaped ring around a
 * circular dark centre containing a clean "✕" close mark. Using individual
 * rounded strokes (instead of one continuous ring) gives every segment proper
 * rounded inner AND outer edges, so each sector reads as a tappable button.
 * Segments fan out clockwise starting at the 9-o'clock position (180°).
 *
 * <p>Hover behaviour: each sector's stroke thickness, brightness and outward
 * radius expand according to a smoothly animated hover fraction (0..1); its
 * centred icon also scales up. The close button glows when hovered.
 *
 * <p>Open animation: sectors fade/scale in with a small per-sector stagger. On
 * click: a pulse + subtle scale/fade confirms the chosen sector, then its
 * {@link PieSector#onActivate()} is invoked when the animation ends.
 *
 * <p>All animation uses Modern UI's {@link ValueAnimator}. Sound is purely
 * client-side (guarded).
 */
final class PieRadialMenuView extends View {

    /** Listener notified when a sector is successfully chosen (clicked). */
    interface OnSectorChosenListener {
        /** Invoked with the index of the chosen sector. */
        void onSectorChosen(int sectorIndex);
    }

    /** Listener notified when the hovered sector changes ({@code -1} = none). */
    interface OnHoverChangedListener {
        void onHoverChanged(int sectorIndex);
    }

    /** Listener notified when the centre close button is clicked. */
    interface OnCloseListener {
        void onClose();
    }

    /** Sentinel returned by {@link #resolveSector(float, float)} for dead space. */
    static final int SECTOR_NONE = -1;
    /** Sentinel returned by {@link #resolveSector(float, float)} for the close zone. */
    static final int SECTOR_CLOSE = -2;

    // Gap (in degrees) carved out around each sector so neighbours read as
    // separate, tappable buttons rather than one continuous ring.
    private static final float GAP_DEG = 6f;

    // ---------------------------------------------------------------------
    // Motion timings
    // ---------------------------------------------------------------------

    private static final long HOVER_ANIM_MS = 180L;
    private static final long ENTRANCE_STAGGER_MS = 55L;
    private static final long ENTRANCE_DURATION_MS = 260L;
    private static final long SELECT_MS = 320L;

    // Icon box edge (px) drawn centred on each sector.
    private static final float ICON_BASE_SIZE_PX = 36f;
    // Icon grows up to this fraction extra at full hover.
    private static final float ICON_SCALE_HOVER_BONUS = 0.18f;

    // ---------------------------------------------------------------------
    // Geometry & styling
    // ---------------------------------------------------------------------

    // How far idle sectors (and, scaled, idle icons) are tinted toward their glow colour.
    private static final float IDLE_TINT = 0.28f;
    private static final int ICON_COLOR_IDLE = 0xDDE8F0FF;
    private static final int CLOSE_COLOR = 0xBB_FFFFFF;
    private static final int CLOSE_HOVER_COLOR = 0xFF_FFFFFF;

    // ---------------------------------------------------------------------
    // Paints (allocated once, reused)
    // ---------------------------------------------------------------------

    private final Paint arcPaint = mkAntialiased();
    private final Paint glowPaint = mkAntialiased();
    private final Paint trackPaint = mkAntialiased();
    private final Paint holePaint = mkAntialiased();
    private final Paint holeRingPaint = mkAntialiased();
    private final Paint iconPaint = mkAntialiased();
    private final Paint closePaint = mkAntialiased();

    // ---------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------

    private List<PieSector> sectors = Collections.emptyList();

    private float[] hoverFrac = new float[0];
    private float[] appearFrac = new float[0];
    private ValueAnimator[] hoverAnimators = new ValueAnimator[0];
    private ValueAnimator[] appearAnimators = new ValueAnimator[0];

    private float cx;
    private float cy;
    private float outerRadius; // outer edge of the ring band
    private float innerRadius; // inner edge of the ring band (hole radius)
    private float thickness;
    private float midRadius;

    private int hoveredSector = SECTOR_NONE;
    private boolean closeHovered;

    private boolean selecting;
    private int selectingIndex = SECTOR_NONE;
    private float selectPulse; // 0..1 scale/alpha pulse
    private float othersShrink = 1f; // 1 → 0 fade of non-selected sectors

    private @Nullable ValueAnimator selectAnimator;
    private @Nullable Runnable pendingActivate;

    private @Nullable OnSectorChosenListener chosenListener;
    private @Nullable OnCloseListener closeListener;
    private @Nullable OnHoverChangedListener hoverListener;

    PieRadialMenuView(@Nonnull Context ctx) {
        super(ctx);
        setClickable(true);

        holePaint.setColor(0xE0121218); // dark centre
        holeRingPaint.setStyle(Paint.Style.STROKE);
        holeRingPaint.setStrokeWidth(2.5f);
        holeRingPaint.setColor(0x66FFFFFF); // hole outline; brightens when close is hovered

        trackPaint.setColor(0x66303642); // backdrop band behind the segments

        closePaint.setStyle(Paint.Style.STROKE);
        closePaint.setStrokeWidth(3.2f);
        closePaint.setColor(CLOSE_COLOR);
    }

    private static Paint mkAntialiased() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        return p;
    }

    // ---------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------

    /** Replaces the sector list and resets all transient animation state. */
    void setSectors(@Nonnull List<PieSector> newSectors) {
        // Cancel before the arrays are swapped. The animator lambdas read the hoverFrac and
        // appearFrac fields on each update, so a running old animator would write into the new
        // arrays, possibly past a shorter length.
        cancelHoverAnimators();
        cancelAppearAnimators();
        cancelSelectAnimator();
        selecting = false;
        selectingIndex = SECTOR_NONE;
        selectPulse = 0f;
        othersShrink = 1f;
        pendingActivate = null;

        // Takes an immutable snapshot, so later caller edits have no effect. A null element throws
        // NullPointerException.
        this.sectors = List.copyOf(newSectors);
        hoverFrac = new float[sectors.size()];
        appearFrac = new float[sectors.size()];
        hoverAnimators = new ValueAnimator[sectors.size()];
        appearAnimators = new ValueAnimator[sectors.size()];
        hoveredSector = SECTOR_NONE;
        closeHovered = false;

        // Every list replacement replays the entrance from zero.
        startEntrance();
        invalidate();
    }

    /** Plays the staggered fade/scale-in entrance animation for all sectors. */
    private void startEntrance() {
        for (int i = 0; i < sectors.size(); i++) {
            appearFrac[i] = 0f;
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            // Example: sector 3 starts at 165 ms and finishes at 425 ms.
            va.setStartDelay(i * ENTRANCE_STAGGER_MS);
            va.setDuration(ENTRANCE_DURATION_MS);
            va.setInterpolator(TimeInterpolator.DECELERATE_CUBIC);
            final int idx = i;
            va.addUpdateListener(av -> {
                appearFrac[idx] = (float) av.getAnimatedValue();
                invalidate();
            });
            appearAnimators[i] = va;
            va.start();
        }
    }

    /** Number of sectors. */
    int sectorCount() {
        return sectors.size();
    }

    /** The sector at {@code index}, or {@code null} if out of range. */
    @Nullable
    PieSector sectorAt(int index) {
        return (index >= 0 && index < sectors.size()) ? sectors.get(index) : null;
    }

    /** X coordinate (px, view space) of a sector's centre. */
    float sectorCenterX(int sectorIndex) {
        // Uses midRadius, not the hover or select radius, so icons stay put while the arc moves
        // outward.
        return cx + midRadius * (float) Math.cos(Math.toRadians(midAngleDeg(sectorIndex)));
    }

    /** Y coordinate (px, view space) of a sector's centre. */
    float sectorCenterY(int sectorIndex) {
        return cy + midRadius * (float) Math.sin(Math.toRadians(midAngleDeg(sectorIndex)));
    }

    /** Current smoothed hover fraction (0..1) for a sector; 0 when out of range. */
    float hoverFraction(int sectorIndex) {
        return (sectorIndex >= 0 && sectorIndex < hoverFrac.length) ? hoverFrac[sectorIndex] : 0f;
    }

    /** Outer radius of the wheel ring (px, view space). */
    float donutOuterRadius() {
        return outerRadius;
    }

    /** Inner (hole) radius of the wheel ring (px, view space). */
    float donutInnerRadius() {
        return innerRadius;
    }

    void setOnSectorChosenListener(@Nullable OnSectorChosenListener listener) {
        this.chosenListener = listener;
    }

    void setOnCloseListener(@Nullable OnCloseListener listener) {
        this.closeListener = listener;
    }

    void setOnHoverChangedListener(@Nullable OnHoverChangedListener listener) {
        this.hoverListener = listener;
    }

    // ---------------------------------------------------------------------
    // Layout & drawing
    // ---------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w * 0.5f;
        cy = h * 0.5f;
        // Example: a 600×400 view gives outer 134.4, inner 73.92, thickness 60.48 and mid 104.16.
        float r = Math.min(w, h) * 0.336f;
        outerRadius = r;
        innerRadius = r * 0.55f; // wider dark hole → bigger "✕" close target
        thickness = outerRadius - innerRadius;
        midRadius = (outerRadius + innerRadius) * 0.5f;
    }

    @Override
    protected void onDraw(@Nonnull Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout or with no sectors.
        if (sectors.isEmpty() || outerRadius <= 4f) return;

        // Faint backdrop ring so the pie sits on a subtle plate (segments on top).
        canvas.drawArc(cx, cy, midRadius, -90f, 359.6f, Paint.Cap.ROUND, thickness * 1.04f, trackPaint);

        // Sector bands first, in array order.
        for (int i = 0; i < sectors.size(); i++) drawSector(canvas, i);

        // Icons above every sector ring but below the centre cap + ✕.
        for (int i = 0; i < sectors.size(); i++) drawSectorIcon(canvas, i);

        // Centre dark cap + close button.
        canvas.drawCircle(cx, cy, innerRadius, holePaint);
        holeRingPaint.setColor(closeHovered ? 0xAAFFFFFF : 0x66FFFFFF);
        canvas.drawCircle(cx, cy, innerRadius, holeRingPaint);
        drawCloseCross(canvas);
    }

    /** Clean crisp "✕" close mark with a hover brightness boost. */
    private void drawCloseCross(@Nonnull Canvas canvas) {
        // Each arm spans 2s, which is 20% of the hole diameter.
        float s = innerRadius * 0.20f;
        // Stroke is clamped to 2.2..4.5 px. Example: innerRadius 73.92 gives about 2.51.
        float stroke = Math.max(2.2f, Math.min(4.5f, innerRadius * 0.034f));
        closePaint.setStrokeWidth(stroke);
        closePaint.setColor(closeHovered ? CLOSE_HOVER_COLOR : CLOSE_COLOR);
        canvas.drawLine(cx - s, cy - s, cx + s, cy + s, Paint.Cap.ROUND, stroke, closePaint);
        canvas.drawLine(cx + s, cy - s, cx - s, cy + s, Paint.Cap.ROUND, stroke, closePaint);
    }

    /**
     * Draws one pie segment: an animated arc, brightness boosted by hover, plus a
     * soft outer glow while hovered/selected. The selected sector pulses; the
     * others fade out during the selection animation.
     */
    private void drawSector(@Nonnull Canvas canvas, int i) {
        float presence = sectorPresence(i); // appear stagger × selection shrink
        if (presence <= 0.001f) return;

        PieSector s = sectors.get(i);
        float t = hoverFrac[i];
        if (selecting && i == selectingIndex) {
            // Keep the chosen sector bright as it springs out to the front.
            t = Math.max(t, 0.85f + 0.15f * selectPulse);
        }

        // Rounded arc band: thicker as it appears/hovers, outward on hover,
        // springing out further still on selection.
        float thick = (thickness + t * 4f) * (0.72f + 0.28f * presence);
        float radius = midRadius + t * 4f
                + (selecting && i == selectingIndex ? selectPulse * 5f : 0f);

        float fullSweep = 360f / sectors.size();
        // Example: 6 sectors gives a 60° slot and a 54° arc. From 4 sectors per 8° the sweep is
        // floored at 2°.
        float sweep = Math.max(2f, fullSweep - GAP_DEG); // real gap between sectors
        float startAngle = midAngleDeg(i) - sweep * 0.5f;
        // Pull each rounded end inward so the arc never dips into the neighbouring gap.
        float capInsetDeg = (float) Math.toDegrees(
                Math.asin(Math.min(0.98f, thick * 0.5f / Math.max(1f, radius))));
        float drawStart = startAngle + capInsetDeg;
        float drawSweep = Math.max(1f, sweep - capInsetDeg * 2f);

        // Soft glow: wide low-alpha strokes behind the arc, scaled by hover+presence.
        if (t > 0.001f) {
            // Drawn widest first so the narrower, brighter layers end up on top.
            for (int k = 8; k >= 1; k--) {
                // Alpha falls off as 1/k. At t = 1 and presence = 1, k = 1 gives 61 and k = 8
                // gives 8.
                int alpha = Math.round(0.24f * 255f * t * presence / k);
                if (alpha <= 0) continue;
                glowPaint.setColor(withAlpha(s.glowColor(), alpha));
                float glowRadius = radius + k * 1.15f;
                float glowThick = thick + k * 4.1f;
                float glowInsetDeg = (float) Math.toDegrees(
                        Math.asin(Math.min(0.98f, glowThick * 0.5f / Math.max(1f, glowRadius))));
                float glowStart = startAngle + glowInsetDeg;
                float glowSweep = Math.max(1f, sweep - glowInsetDeg * 2f);
                canvas.drawArc(cx, cy, glowRadius, glowStart, glowSweep,
                        Paint.Cap.ROUND, glowThick, glowPaint);
            }
        }

        // Base band: a brightness floor blended toward the glow colour by hover,
        // all scaled by presence so it fades in.
        int idle = lerpArgb(s.baseColor(), s.glowColor(), IDLE_TINT);
        int color = lerpArgb(idle, s.glowColor(), t);
        // Scales only the alpha channel by presence. Example: alpha 255 at presence 0.5 gives 128.
        color = withAlpha(color, Math.round(((color >>> 24) & 0xFF) * presence));
        arcPaint.setColor(color);
        canvas.drawArc(cx, cy, radius, drawStart, drawSweep, Paint.Cap.ROUND, thick, arcPaint);

        // Inner bright core drawn slightly thinner to sell the glow depth.
        if (t > 0.001f) {
            // Capped at 70° so the core stays a short highlight on large sectors.
            float highlightSweep = Math.min(drawSweep * 0.55f, 70f);
            // Centred on the sector's mid angle rather than the cap-inset start, so it stays
            // symmetric.
            float highlightStart = midAngleDeg(i) - highlightSweep * 0.5f;
            int highlightColor = withAlpha(brighten(s.glowColor()), Math.round(255f * t * presence));
            arcPaint.setColor(highlightColor);
            canvas.drawArc(cx, cy, radius, highlightStart, highlightSweep,
                    Paint.Cap.ROUND, thick * 0.72f, arcPaint);
        }
    }

    /**
     * Draws the sector's icon centred in its arc band (grows and brightens with
     * hover).
     */
    private void drawSectorIcon(@Nonnull Canvas canvas, int i) {
        float presence = sectorPresence(i);
        if (presence <= 0.001f) return;

        PieSector s = sectors.get(i);
        float t = hoverFrac[i];
        if (selecting && i == selectingIndex) {
            t = Math.max(t, 0.85f + 0.15f * selectPulse);
        }
        float scale = 1f + ICON_SCALE_HOVER_BONUS * t;
        if (selecting && i == selectingIndex) scale *= 1f + 0.12f * selectPulse;

        // Light floor lifted toward the glow colour by hover, scaled by presence.
        int color = lerpArgb(ICON_COLOR_IDLE, s.glowColor(), Math.max(t, IDLE_TINT * 0.6f));
        color = withAlpha(color, Math.round(((color >>> 24) & 0xFF) * presence));

        float ax = sectorCenterX(i);
        float ay = sectorCenterY(i);
        float size = ICON_BASE_SIZE_PX * scale;

        // save/restore keeps the translation from leaking into later sectors and the centre cap.
        canvas.save();
        canvas.translate(ax, ay);
        PieIconPainter.draw(canvas, s.icon(), size, color, iconPaint);
        canvas.restore();
    }

    /** Open stagger presence (0..1) composed with the selection-time shrink. */
    private float sectorPresence(int i) {
        // Out-of-range indices count as fully absent.
        float appear = (i >= 0 && i < appearFrac.length) ? appearFrac[i] : 0f;
        float shrink = (selecting && i != selectingIndex) ? othersShrink : 1f;
        return appear * shrink;
    }

    /** Centre angle of a sector in DEGREES (0 = 3 o'clock, 90 = 6 o'clock). */
    private float midAngleDeg(int sectorIndex) {
        // max(1, …) avoids dividing by zero when the list is empty.
        float fullSweep = 360f / Math.max(1, sectors.size());
        // Example with 4 sectors: 180, 270, 360, 450. Angles are left unwrapped, which trig and
        // drawArc accept.
        return 180f + sectorIndex * fullSweep;
    }

    // ---------------------------------------------------------------------
    // Hit-testing & input
    // ---------------------------------------------------------------------

    @Override
    public boolean onHoverEvent(@Nonnull MotionEvent event) {
        // While a selection animates, hover input is swallowed so it cannot restart the hover
        // animators.
        if (selecting) return true;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER,
                 MotionEvent.ACTION_HOVER_MOVE -> {
                int raw = resolveSector(event.getX(), event.getY());
                closeHovered = raw == SECTOR_CLOSE;
                // Hovering the close zone counts as no sector for hover tracking and listeners.
                updateHovered(raw == SECTOR_CLOSE ? SECTOR_NONE : raw);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_HOVER_EXIT -> {
                closeHovered = false;
                updateHovered(SECTOR_NONE);
                invalidate();
                return true;
            }
            default -> { }
        }
        return super.onHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(@Nonnull MotionEvent event) {
        // Touch input is swallowed the same way during selection.
        if (selecting) return true;
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN -> {
                int raw = resolveSector(x, y);
                closeHovered = raw == SECTOR_CLOSE;
                updateHovered(raw == SECTOR_CLOSE ? SECTOR_NONE : raw);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                int raw = resolveSector(x, y);
                closeHovered = raw == SECTOR_CLOSE;
                updateHovered(raw == SECTOR_CLOSE ? SECTOR_NONE : raw);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP -> {
                int actionButton = event.getActionButton();
                // Only button code 0 and the primary button trigger a choice; others are swallowed.
                if (actionButton != 0 && actionButton != MotionEvent.BUTTON_PRIMARY) {
                    return true;
                }
                int chosen = resolveSector(x, y);
                // Resolved from the release position, not the press position. Dead space on
                // release does nothing.
                if (chosen >= 0 && chosen < sectors.size()) {
                    beginSelect(chosen);
                } else if (chosen == SECTOR_CLOSE && closeListener != null) {
                    // Close fires immediately, with no animation.
                    closeListener.onClose();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL -> {
                closeHovered = false;
                updateHovered(SECTOR_NONE);
                invalidate();
                return true;
            }
            default -> { }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Plays the selection micro-animation (pulse + non-selected fade), fires the
     * chosen listener, and runs the sector's activation after the animation.
     */
    private void beginSelect(int index) {
        // Ignores re-entry while a selection is already animating.
        if (selecting || index < 0 || index >= sectors.size()) return;
        selecting = true;
        selectingIndex = index;
        selectPulse = 0f;
        othersShrink = 1f; // animated toward 0 below
        cancelHoverAnimators();
        // Snaps hover: the chosen sector goes to full, every other to zero, with no easing.
        for (int i = 0; i < hoverFrac.length; i++) hoverFrac[i] = (i == index) ? 1f : 0f;

        PieSector s = sectors.get(index);
        // The listener fires at once, before the animation plays and before onActivate runs.
        if (chosenListener != null) chosenListener.onSectorChosen(index);
        // Only stores the Runnable here. It runs after the select animation ends, and setSectors
        // discards it if the list is replaced first.
        pendingActivate = s.onActivate();

        playSelectSound();

        cancelSelectAnimator();
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(SELECT_MS);
        va.setInterpolator(TimeInterpolator.DECELERATE_CUBIC);
        va.addUpdateListener(av -> {
            float u = (float) av.getAnimatedValue();
            // Pulse: quick swell then settle.
            selectPulse = u < 0.45f ? (u / 0.45f) : (1f - (u - 0.45f) / 0.55f * 0.65f);
            // Only fade the NON-selected sectors (the chosen one stays full).
            othersShrink = 1f - u;
            invalidate();
        });
        va.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(@Nonnull Animator animation) {
                // Cancelling an animator also fires onAnimationEnd. cancelSelectAnimator clears
                // selectAnimator before cancelling, so an animator that has been cancelled or
                // replaced fails this check and never runs the pending activation.
                if (selectAnimator != animation) return;
                selectAnimator = null;
                Runnable act = pendingActivate;
                pendingActivate = null;
                // selecting stays true after activation; only setSectors clears it, so input stays
                // swallowed until the list is replaced.
                if (act != null) act.run();
            }
        });
        selectAnimator = va;
        va.start();
        invalidate();
    }

    // ---------------------------------------------------------------------
    // Hover animation
    // ---------------------------------------------------------------------

    private void updateHovered(int newHovered) {
        // An unchanged hover causes no animation, listener call or tick sound.
        if (newHovered == hoveredSector) return;
        int previous = hoveredSector;
        hoveredSector = newHovered;

        if (previous >= 0 && previous < hoverFrac.length) animateHover(previous, 0f);
        if (newHovered >= 0 && newHovered < hoverFrac.length) {
            animateHover(newHovered, 1f);
            // The tick plays only on entering a real sector, not on leaving one or reaching the
            // close zone.
            playHoverTick();
        }
        // Also fires with SECTOR_NONE when moving from a sector to dead space or the close zone.
        if (hoverListener != null) hoverListener.onHoverChanged(newHovered);
    }

    private void animateHover(int sectorIndex, float target) {
        if (sectorIndex < 0 || sectorIndex >= hoverAnimators.length) return;
        // Cancelling first means the new animation starts from the current mid-flight value.
        if (hoverAnimators[sectorIndex] != null) hoverAnimators[sectorIndex].cancel();

        float start = hoverFrac[sectorIndex];
        // Already at the target, so no animator is needed.
        if (Math.abs(start - target) < 0.001f) {
            hoverFrac[sectorIndex] = target;
            invalidate();
            return;
        }
        ValueAnimator va = ValueAnimator.ofFloat(start, target);
        va.setDuration(HOVER_ANIM_MS);
        va.setInterpolator(TimeInterpolator.DECELERATE_CUBIC);
        final int idx = sectorIndex;
        va.addUpdateListener(av -> {
            hoverFrac[idx] = (float) av.getAnimatedValue();
            invalidate();
        });
        hoverAnimators[sectorIndex] = va;
        va.start();
    }

    private void cancelHoverAnimators() {
        for (ValueAnimator va : hoverAnimators) if (va != null) va.cancel();
    }

    private void cancelAppearAnimators() {
        for (ValueAnimator va : appearAnimators) if (va != null) va.cancel();
    }

    private void cancelSelectAnimator() {
        if (selectAnimator != null) {
            ValueAnimator va = selectAnimator;
            selectAnimator = null; // до cancel: его onAnimationEnd не запустит отложенное действие
            va.cancel();
        }
    }

    // ---------------------------------------------------------------------
    // Geometry helpers
    // ---------------------------------------------------------------------

    /**
     * Resolves a touch position to a sector index, the close sentinel
     * ({@link #SECTOR_CLOSE}), or {@link #SECTOR_NONE} for dead space. Sectors
     * tile the ring band without gaps, clockwise from the 9-o'clock position.
     */
    private int resolveSector(float px, float py) {
        // Before the first layout the radii are 0, so every point resolves to dead space.
        if (outerRadius <= 4f || innerRadius <= 4f || sectors.isEmpty()) return SECTOR_NONE;

        float dx = px - cx;
        float dy = py - cy;
        double dist = Math.hypot(dx, dy);
        // Everything inside the hole, including its exact edge, is the close button.
        if (dist <= innerRadius) return SECTOR_CLOSE;
        // Up to 28 px beyond the drawn ring still selects a sector. The visual GAP_DEG gaps are
        // not dead space, because hit-testing uses the full sweep.
        if (dist > outerRadius + 28f) return SECTOR_NONE; // empty space outside the ring

        // Angle CLOCKWISE from 9-o'clock (180°), each sector spanning `fullSweep`.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360.0) % 360.0;
        float fullSweep = 360f / sectors.size();
        // Sector i covers [startNoGap + i·fullSweep, +fullSweep].
        float startNoGap = 180f - fullSweep * 0.5f;
        // Example with 4 sectors: fullSweep 90 and startNoGap 135. A point at 9 o'clock (180°)
        // gives normalized 45, so index 0. A point at 12 o'clock (270°, since view y grows
        // downward) gives 135, so index 1. This matches midAngleDeg.
        double normalized = ((angle - startNoGap) + 360.0) % 360.0;
        int index = (int) Math.floor(normalized / fullSweep);
        // normalized is in [0, 360), but float rounding near 360 can make floor() equal size. This
        // guard turns that into dead space.
        if (index < 0 || index >= sectors.size()) return SECTOR_NONE;
        return index;
    }

    /** Resets every sector to its un-hovered visual state and clears hover. */
    void resetHovered() {
        // Ignored during selection so the chosen sector keeps its snapped hover.
        if (selecting) return;
        cancelHoverAnimators();
        for (int i = 0; i < hoverFrac.length; i++) hoverFrac[i] = 0f;
        int previous = hoveredSector;
        hoveredSector = SECTOR_NONE;
        closeHovered = false;
        // Notifies only if a sector was actually hovered before.
        if (previous != SECTOR_NONE && hoverListener != null) hoverListener.onHoverChanged(SECTOR_NONE);
        invalidate();
    }

    /** Currently hovered sector index, or {@link #SECTOR_NONE}. */
    int hoveredSector() {
        return hoveredSector;
    }

    // ---------------------------------------------------------------------
    // Sounds (client-side only, guarded)
    // ---------------------------------------------------------------------

    private static void playHoverTick() {
        // Sounds play only when the config flag is on.
        if (!ConfigHandler.caseAnimationSounds) return;
        class_310 mc = class_310.method_1551();
        // If method_1483() returns null, no sound is played.
        if (mc.method_1483() == null) return;
        mc.method_1483().method_4873(class_1109.method_4757(
                class_3417.field_15015.comp_349(), 1.35f, 0.18f));
    }

    private static void playSelectSound() {
        if (!ConfigHandler.caseAnimationSounds) return;
        class_310 mc = class_310.method_1551();
        // The select sound follows the same guards as the hover tick.
        if (mc.method_1483() == null) return;
        mc.method_1483().method_4873(class_1109.method_4757(
                class_3417.field_15015.comp_349(), 0.95f, 0.35f));
    }

    // ---------------------------------------------------------------------
    // Colour utilities
    // ---------------------------------------------------------------------

    private static int withAlpha(int color, int alpha) {
        // Clamps to 0..255 so over- or under-range values cannot spill into the colour bits.
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    private static int brighten(int color) {
        int a = (color >>> 24) & 0xFF;
        // Adds 70 to each channel, capped at 255, and keeps alpha. Example: 0x30 becomes 0x76.
        int r = Math.min(255, ((color >> 16) & 0xFF) + 70);
        int g = Math.min(255, ((color >> 8) & 0xFF) + 70);
        int b = Math.min(255, (color & 0xFF) + 70);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int lerpArgb(int from, int to, float t) {
        // t outside 0..1 returns an endpoint, so the channels never overshoot.
        if (t <= 0f) return from;
        if (t >= 1f) return to;
        int a0 = (from >>> 24) & 0xFF, r0 = (from >> 16) & 0xFF, g0 = (from >> 8) & 0xFF, b0 = from & 0xFF;
        int a1 = (to >>> 24) & 0xFF, r1 = (to >> 16) & 0xFF, g1 = (to >> 8) & 0xFF, b1 = to & 0xFF;
        // Per channel rounding. Example: from 0 to 255 at t = 0.5 gives 128.
        int a = a0 + Math.round((a1 - a0) * t);
        int r = r0 + Math.round((r1 - r0) * t);
        int g = g0 + Math.round((g1 - g0) * t);
        int b = b0 + Math.round((b1 - b0) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
