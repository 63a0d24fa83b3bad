/*
 * Builds small modal dialogs on top of a host view group: a text prompt, a reason prompt and a
 * confirmation. Each dialog is a full-size overlay holding a centered, fixed-width card with a
 * title, an input or message, and a cancel/confirm row. One static field tracks the current
 * overlay. Opening a dialog therefore first closes the previous one, the popup menu and the item
 * tooltip, and the tab is held open while a dialog is shown. Clicking outside the card, cancel or
 * confirm all go through close, which releases the hold only when no popup menu or other dialog
 * remains.
 */
package ru.daltafen.chibiiscute.admin.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1074;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.gui.ItemStackTooltipPresenter;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;

import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static icyllis.modernui.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Small modal dialogs: text prompt, reason prompt, confirmation.
 */
public final class AdminDialogs {
    /**
     * The overlay last opened by baseOverlay. close clears it only when it is that same instance,
     * and isOpen also checks window attachment, so an overlay removed some other way counts as
     * closed.
     */
    @Nullable
    private static FrameLayout openOverlay;

    private AdminDialogs() {}

    public static boolean isOpen() {
        return openOverlay != null && openOverlay.isAttachedToWindow();
    }

    /**
     * Both prompts go through show with input enabled; the reason prompt just starts empty. The
     * text reaching onConfirm is trimmed.
     */
    public static void promptText(@Nonnull ViewGroup host, @Nonnull String title, @Nonnull String initial, @Nonnull Consumer<String> onConfirm) {
        show(host, title, initial, true, class_1074.method_4662("gui.chibiiscute.admin.ok"), onConfirm);
    }

    public static void promptReason(@Nonnull ViewGroup host, @Nonnull String title, @Nonnull Consumer<String> onConfirm) {
        show(host, title, "", true, class_1074.method_4662("gui.chibiiscute.admin.ok"), onConfirm);
    }

    /**
     * Shows a message instead of an input field. Cancel and clicks outside the card close it
     * without running onConfirm.
     */
    public static void confirm(@Nonnull ViewGroup host, @Nonnull String title, @Nonnull String message, @Nonnull Runnable onConfirm) {
        Context ctx = host.getContext();
        FrameLayout overlay = baseOverlay(ctx, host);
        LinearLayout card = card(ctx, overlay);
        addTitle(ctx, card, title);
        TextView msg = new TextView(ctx);
        msg.setText(message);
        msg.setTextColor(0xFFCCCCCC);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 15f));
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        msgLp.bottomMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 12);
        card.addView(msg, msgLp);
        addButtons(ctx, card, overlay, class_1074.method_4662("gui.chibiiscute.admin.confirm"), () -> {
            // Closing first means onConfirm runs with no dialog recorded, so it can open a new one
            // that stays current.
            close(overlay);
            onConfirm.run();
        });
    }

    private static void show(@Nonnull ViewGroup host, @Nonnull String title, @Nonnull String initial, boolean withInput,
                             @Nonnull String confirmLabel, @Nonnull Consumer<String> onConfirm) {
        Context ctx = host.getContext();
        FrameLayout overlay = baseOverlay(ctx, host);
        LinearLayout card = card(ctx, overlay);
        addTitle(ctx, card, title);

        // Both callers pass true, but with false the confirm callback would receive an empty
        // string.
        EditText input = null;
        if (withInput) {
            input = new EditText(ctx);
            input.setText(initial);
            input.setSingleLine(true);
            input.setTextColor(0xFFEEEEEE);
            input.setBackground(TabChromeDrawables.cardBackground(ctx));
            int pad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 10);
            input.setPadding(pad, pad, pad, pad);
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 16f));
            LinearLayout.LayoutParams inLp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            inLp.bottomMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 12);
            card.addView(input, inLp);
        }

        // A separate final copy is needed because a lambda may only capture effectively final
        // locals, and input is reassigned above.
        final EditText inputRef = input;
        addButtons(ctx, card, overlay, confirmLabel, () -> {
            // Example: typed text "  spam " yields "spam", and a null text yields "".
            String value = inputRef != null && inputRef.getText() != null
                    ? inputRef.getText().toString().trim()
                    : "";
            close(overlay);
            onConfirm.accept(value);
        });
        if (inputRef != null) {
            // Focus is requested only after the field is in the card, so keyboard input goes into
            // the prompt at once.
            inputRef.requestFocus();
        }
    }

    @Nonnull
    private static FrameLayout baseOverlay(@Nonnull Context ctx, @Nonnull ViewGroup host) {
        // Order matters here: the popup menu and tooltip are dismissed and the previous dialog
        // closed before the new overlay is recorded. Closing the old one may briefly release the
        // tab hold, which is set again below.
        AdminPopupMenu.dismissCurrent();
        ItemStackTooltipPresenter.clear();
        if (openOverlay != null) {
            close(openOverlay);
        }
        FrameLayout overlay = new FrameLayout(ctx) {
            @Override
            public boolean onGenericMotionEvent(@Nonnull MotionEvent event) {
                // Swallow scroll so the content behind the dialog doesn't move
                return event.getAction() == MotionEvent.ACTION_SCROLL || super.onGenericMotionEvent(event);
            }
        };
        // The host is kept as the tag so card can find it when installing the dim.
        overlay.setTag(host);
        overlay.setClickable(true);
        overlay.setFocusable(true);
        overlay.setFocusableInTouchMode(true);
        // Only clicks that reach the overlay itself, outside the card, close the dialog this way.
        overlay.setOnClickListener(v -> close(overlay));
        host.addView(overlay, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        openOverlay = overlay;
        AdminCaps.setHoldTabOpen(true);
        return overlay;
    }

    @Nonnull
    private static LinearLayout card(@Nonnull Context ctx, @Nonnull FrameLayout overlay) {
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(TabChromeDrawables.cardBackground(ctx));
        int pad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 16);
        card.setPadding(pad, pad, pad, pad);
        // Being clickable, the card consumes clicks on its own area, so they never reach the
        // overlay's close listener.
        card.setClickable(true);
        // The width is 360 window pixels converted to layout pixels, and the height follows the
        // content.
        int width = TabLayoutMetrics.windowPxToLayoutPx(ctx, 360);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, WRAP_CONTENT, Gravity.CENTER);
        overlay.addView(card, lp);
        // Overlays from baseOverlay always carry the host as their tag, so they get a dim of
        // 0x88000000, a partly transparent black.
        if (overlay.getTag() instanceof ViewGroup host) {
            AdminModalDim.install(overlay, card, host, 0x88000000);
        }
        return card;
    }

    private static void addTitle(@Nonnull Context ctx, @Nonnull LinearLayout card, @Nonnull String title) {
        TextView tv = new TextView(ctx);
        tv.setText(title);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 18f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.bottomMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 10);
        card.addView(tv, lp);
    }

    private static void addButtons(@Nonnull Context ctx, @Nonnull LinearLayout card, @Nonnull FrameLayout overlay,
                                   @Nonnull String confirmLabel, @Nonnull Runnable onOk) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END);

        // Cancel only closes the dialog. The confirm button runs onOk, and each caller's onOk
        // closes the overlay itself.
        TextView cancel = button(ctx, class_1074.method_4662("gui.chibiiscute.admin.cancel"), () -> close(overlay));
        TextView ok = button(ctx, confirmLabel, onOk);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        cancelLp.rightMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        row.addView(cancel, cancelLp);
        row.addView(ok, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        card.addView(row, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    @Nonnull
    private static TextView button(@Nonnull Context ctx, @Nonnull String label, @Nonnull Runnable action) {
        TextView tv = new TextView(ctx);
        tv.setText(label);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 15f));
        int padH = TabLayoutMetrics.windowPxToLayoutPx(ctx, 14);
        int padV = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        tv.setPadding(padH, padV, padH, padV);
        tv.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
        tv.setClickable(true);
        tv.setOnClickListener(v -> action.run());
        // Hover swaps the background between its hovered and normal forms. Returning false leaves
        // the event unconsumed.
        tv.setOnHoverListener((v, e) -> {
            int a = e.getActionMasked();
            if (a == MotionEvent.ACTION_HOVER_ENTER) {
                v.setBackground(TabChromeDrawables.tpButtonBackground(ctx, true));
            } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
                v.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
            }
            return false;
        });
        return tv;
    }

    /**
     * An overlay that is no longer current is still detached, but the field is cleared only on a
     * match, so closing an old dialog does not forget a newer one.
     */
    private static void close(@Nonnull FrameLayout overlay) {
        if (openOverlay == overlay) {
            openOverlay = null;
        }
        if (overlay.getParent() instanceof ViewGroup parent) {
            parent.removeView(overlay);
        }
        // The tab hold is released only when neither the popup menu nor any dialog is still open.
        if (!AdminPopupMenu.isOpen() && !isOpen()) {
            AdminCaps.setHoldTabOpen(false);
        }
    }
}
