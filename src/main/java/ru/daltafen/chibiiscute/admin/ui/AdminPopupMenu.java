/*
 * A context menu shown as a full-size layer that holds a card panel of text items; a click on the
 * layer outside the panel dismisses it. attachSecondary installs a touch handler that marks a view
 * on a right or middle press, and on the release builds a new menu through the builder and shows
 * it at the raw pointer position; blockSecondary uses the same handler but only swallows those
 * gestures. One menu at a time is tracked in the static openInstance: showAt dismisses the
 * previous one, adds itself to the host, dims around the panel and keeps the admin tab open until
 * dismiss.
 */
package ru.daltafen.chibiiscute.admin.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.ShapeDrawable;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.gui.ItemStackTooltipPresenter;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;

/** Лёгкое контекстное меню по ПКМ или средней кнопке в редакторе. */
public final class AdminPopupMenu extends FrameLayout {

    /**
     * Black at alpha 0x66, passed to the dim around the panel.
     */
    private static final int DIM_COLOR = 0x66000000;

    public record Item(@Nonnull String label, @Nonnull Runnable action) {
    }

    /**
     * Views inside a right or middle button gesture; weak keys let a dropped view leave the map
     * without cleanup.
     */
    private static final WeakHashMap<View, Boolean> SECONDARY_GESTURE = new WeakHashMap<>();

    /**
     * The menu last shown; showAt and dismiss keep it at most one.
     */
    @Nullable
    private static AdminPopupMenu openInstance;

    private final LinearLayout panel;
    private final List<Item> items = new ArrayList<>();
    /**
     * NaN until showAt sets the anchor; onLayout leaves the panel unplaced while it is NaN.
     */
    private float anchorX = Float.NaN;
    private float anchorY = Float.NaN;
    @Nullable
    private Runnable onDismiss;

    public AdminPopupMenu(@Nonnull Context ctx) {
        super(ctx);
        // The layer takes clicks so that a click outside the panel dismisses the menu.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> dismiss());

        panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(TabChromeDrawables.cardBackground(ctx));
        int pad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        panel.setPadding(pad, pad, pad, pad);
        // The clickable panel with an empty listener consumes clicks on its padding, so they do
        // not reach the layer and dismiss it.
        panel.setClickable(true);
        panel.setOnClickListener(v -> {
        });
        addView(panel, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onGenericMotionEvent(@Nonnull MotionEvent event) {
        // Scroll events are consumed so content under the open menu does not scroll.
        if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    public void setOnDismiss(@Nullable Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void addItem(@Nonnull String label, @Nonnull Runnable action) {
        items.add(new Item(label, action));
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void showAt(@Nonnull ViewGroup host, float windowX, float windowY) {
        // Any open menu is dismissed first, and its own callback runs before this menu is built.
        dismissCurrent();
        rebuildItems();
        // An empty menu is never added to the host or set as openInstance.
        if (items.isEmpty()) {
            return;
        }
        ItemStackTooltipPresenter.clear();
        anchorX = windowX;
        anchorY = windowY;
        // Added to the host before the dim is installed, so the dim's root lookup walks up through
        // the host.
        host.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AdminModalDim.install(this, panel, host, DIM_COLOR);
        openInstance = this;
        // Held open until dismiss sets it back to false.
        AdminCaps.setHoldTabOpen(true);
        requestFocus();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (Float.isNaN(anchorX) || panel.getVisibility() == GONE) {
            return;
        }
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int pw = panel.getMeasuredWidth();
        int ph = panel.getMeasuredHeight();
        int margin = 4;
        // Window anchor minus this layer's window position gives local coordinates. Example: layer
        // 400 wide at window x 0, panel 120 wide, anchor 350 gives min(350, 276) = 276; anchor 1
        // gives 4; a panel wider than the layer minus margins stays at 4.
        int x = Math.round(anchorX) - loc[0];
        int y = Math.round(anchorY) - loc[1];
        x = Math.max(margin, Math.min(x, getWidth() - pw - margin));
        y = Math.max(margin, Math.min(y, getHeight() - ph - margin));
        panel.layout(x, y, x + pw, y + ph);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup parent) {
            // Removing the layer detaches it, which makes the dim's listener remove the dim from
            // the root.
            parent.removeView(this);
        }
        if (openInstance == this) {
            openInstance = null;
        }
        // Called on every dismiss, even one for a menu that was never shown.
        AdminCaps.setHoldTabOpen(false);
        Runnable r = onDismiss;
        // The callback is cleared before it runs, so a second dismiss, even one started from the
        // callback, does not run it again.
        onDismiss = null;
        if (r != null) {
            r.run();
        }
    }

    public static void dismissCurrent() {
        AdminPopupMenu cur = openInstance;
        if (cur != null) {
            cur.dismiss();
        }
    }

    public static boolean isOpen() {
        return openInstance != null;
    }

    private void rebuildItems() {
        panel.removeAllViews();
        Context ctx = getContext();
        int padH = TabLayoutMetrics.windowPxToLayoutPx(ctx, 14);
        int padV = TabLayoutMetrics.windowPxToLayoutPx(ctx, 10);
        // One row per item, in the order items were added.
        for (Item item : items) {
            TextView tv = new TextView(ctx);
            tv.setText(item.label());
            tv.setTextColor(0xFFEEEEEE);
            tv.setTextSize(icyllis.modernui.util.TypedValue.COMPLEX_UNIT_PX,
                    TabLayoutMetrics.layoutPxFromWindow(ctx, 16f));
            tv.setPadding(padH, padV, padH, padV);
            tv.setClickable(true);
            // Right or middle clicks on a row are swallowed, so they never trigger the row's
            // action.
            blockSecondary(tv);
            tv.setOnClickListener(v -> {
                Runnable action = item.action();
                // The menu is dismissed before the action runs, so the action sees no open menu
                // and may open a new one.
                dismiss();
                action.run();
            });
            // Enter sets a fresh rounded translucent highlight, exit or cancel clears it;
            // returning false leaves normal hover handling in place.
            tv.setOnHoverListener((v, e) -> {
                int a = e.getActionMasked();
                if (a == MotionEvent.ACTION_HOVER_ENTER) {
                    ShapeDrawable hl = new ShapeDrawable();
                    hl.setShape(ShapeDrawable.RECTANGLE);
                    hl.setColor(0x33FFFFFF);
                    hl.setCornerRadius(TabLayoutMetrics.windowPxToLayoutPx(v.getContext(), 12));
                    v.setBackground(hl);
                } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
                    v.setBackground(null);
                }
                return false;
            });
            panel.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Поглощает жесты ПКМ / средней кнопкой, не открывая меню. */
    public static void blockSecondary(@Nonnull View target) {
        // Replaces any touch listener the view already had.
        target.setOnTouchListener((v, e) -> handleSecondaryTouch(v, e, null, null));
    }

    /** То же, но по отпусканию кнопки открывает меню, заполненное {@code builder}. */
    public static void attachSecondary(@Nonnull View target,
            @Nonnull ViewGroup overlayHost,
            @Nonnull Consumer<AdminPopupMenu> builder) {
        target.setOnTouchListener((v, e) -> handleSecondaryTouch(v, e, overlayHost, builder));
    }

    private static boolean handleSecondaryTouch(@Nonnull View v, @Nonnull MotionEvent e,
            @Nullable ViewGroup overlayHost,
            @Nullable Consumer<AdminPopupMenu> builder) {
        int action = e.getActionMasked();
        // A cancel drops the mark and is not consumed.
        if (action == MotionEvent.ACTION_CANCEL) {
            SECONDARY_GESTURE.remove(v);
            return false;
        }
        boolean secondaryNow = looksLikeSecondary(e);
        // A press is consumed and marked only when secondary; a primary press clears any stale
        // mark and passes through, so ordinary clicks still work.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_BUTTON_PRESS) {
            if (secondaryNow) {
                SECONDARY_GESTURE.put(v, Boolean.TRUE);
                return true;
            }
            SECONDARY_GESTURE.remove(v);
            return false;
        }
        // Later events are consumed only if the press was marked or the event itself looks
        // secondary.
        boolean secondaryGesture = Boolean.TRUE.equals(SECONDARY_GESTURE.get(v)) || secondaryNow;
        if (!secondaryGesture) {
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_BUTTON_RELEASE) {
            SECONDARY_GESTURE.remove(v);
            // The mark is cleared on release; a new menu is built only in attachSecondary mode,
            // and shown only if the builder added items, at raw coordinates that showAt treats as
            // window coordinates.
            if (overlayHost != null && builder != null) {
                AdminPopupMenu menu = new AdminPopupMenu(v.getContext());
                builder.accept(menu);
                if (!menu.isEmpty()) {
                    menu.showAt(overlayHost, e.getRawX(), e.getRawY());
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Secondary or tertiary action buttons count at once; for primary or no action button, held
     * secondary or tertiary bits decide, e.g. a move with action button 0 and the secondary bit
     * set counts; any other action button also counts.
     */
    private static boolean looksLikeSecondary(@Nonnull MotionEvent e) {
        int actionButton = e.getActionButton();
        if (actionButton == MotionEvent.BUTTON_SECONDARY
                || actionButton == MotionEvent.BUTTON_TERTIARY) {
            return true;
        }
        if (actionButton == MotionEvent.BUTTON_PRIMARY
                || actionButton == 0) {
            int state = e.getButtonState();
            return (state & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_TERTIARY)) != 0;
        }
        return true;
    }
}
