/*
 * A pill-shaped toggle between the MONEY and VMONEY currencies: a rounded thumb sits behind a row
 * of two equal-width icon cells, and a click anywhere on the pill flips the selection. The
 * selected value drives both the thumb's side and the icons' alpha. The public setter updates
 * silently, while the click path notifies the listener only when the value actually changes.
 * onMeasure forces a width of two cells, and onLayout resizes the thumb to match whatever height
 * was measured. Hover events stop at this view and only swap its background.
 */
package ru.daltafen.chibiiscute.shop.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.ShapeDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MeasureSpec;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;
import ru.daltafen.chibiiscute.roulette.ui.RouletteCaseUi;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;

/**
 * Переключатель валюты в магазине: капсула с горизонтальным слайдом.
 */
public final class ShopCurrencySlider extends FrameLayout {

  private final Context ctx;
  private final View thumb;
  private final FrameLayout moneyCell;
  private final FrameLayout vmoneyCell;
  private final int trackHeight;
  private final int trackPad;
  private final int iconPx;
  private final int totalW;

  /**
   * Starts on VMONEY; the listener defaults to a no-op, so accept needs no null check.
   */
  private ShopCurrency selected = ShopCurrency.VMONEY;
  private Consumer<ShopCurrency> listener = c -> {};

  public ShopCurrencySlider(@Nonnull Context ctx) {
    super(ctx);
    this.ctx = ctx;
    setClipChildren(false);
    setClickable(true);

    trackHeight = TabLayoutMetrics.windowPxToLayoutPx(ctx, 36);
    trackPad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 3);
    // Icon size is three fifths of a slot, at least 1: a 40 px slot gives 24. With cellPad at 8,
    // cellW is 24 + 16 = 40 and totalW is 80.
    iconPx = Math.max(1, ItemStackIconView.slotLayoutPx(ctx) * 3 / 5);
    int cellPad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
    int cellW = iconPx + cellPad * 2;
    totalW = cellW * 2;

    setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));

    // The thumb is one cell inset by trackPad on every side: with cellW 40, trackPad 3 and
    // trackHeight 36 it is 34 by 30, with radius 15 for fully round ends.
    int thumbW = cellW - trackPad * 2;
    int thumbH = trackHeight - trackPad * 2;
    thumb = new View(ctx);
    ShapeDrawable thumbBg = new ShapeDrawable();
    thumbBg.setShape(ShapeDrawable.RECTANGLE);
    thumbBg.setColor(0xAADEB26A);
    thumbBg.setCornerRadius(Math.max(1f, thumbH / 2f));
    thumb.setBackground(thumbBg);
    // Added before the icon row, so the thumb is drawn beneath the icons.
    addView(thumb, new LayoutParams(thumbW, thumbH));

    LinearLayout iconsRow = new LinearLayout(ctx);
    iconsRow.setOrientation(LinearLayout.HORIZONTAL);
    iconsRow.setGravity(Gravity.CENTER_VERTICAL);
    iconsRow.setClipChildren(false);
    // The row and cells are not clickable, so presses fall through to the slider's own click
    // listener.
    iconsRow.setClickable(false);
    addView(iconsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    moneyCell = addIconCell(ctx, iconsRow, ShopCurrency.MONEY);
    vmoneyCell = addIconCell(ctx, iconsRow, ShopCurrency.VMONEY);

    AdminPopupMenu.blockSecondary(this);
    setOnClickListener(
        v -> {
          ShopCurrency next =
              selected == ShopCurrency.MONEY ? ShopCurrency.VMONEY : ShopCurrency.MONEY;
          setSelectedCurrency(next, true);
        });

    applyThumbGravity();
    refreshIconAlpha();
    // post defers the icon refresh under this slider to a later message, after the constructor has
    // returned.
    post(() -> ItemStackIconView.refreshAllUnderAfterLayout(this));
  }

  @Nonnull
  private FrameLayout addIconCell(
      @Nonnull Context ctx,
      @Nonnull LinearLayout iconsRow,
      @Nonnull ShopCurrency currency) {
    FrameLayout cell = new FrameLayout(ctx);
    cell.setClipChildren(false);
    cell.setClickable(false);
    cell.setFocusable(false);
    FrameLayout icon = RouletteCaseUi.createCurrencyIcon(ctx, currency, iconPx);
    icon.setClickable(false);
    icon.setFocusable(false);
    cell.addView(icon, new FrameLayout.LayoutParams(iconPx, iconPx, Gravity.CENTER));
    // Zero width with weight 1 in both cells splits the forced total width evenly, and each icon
    // stays a centred iconPx square.
    iconsRow.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    return cell;
  }

  public void setSelectedCurrency(@Nonnull ShopCurrency currency) {
    setSelectedCurrency(currency, false);
  }

  private void setSelectedCurrency(@Nonnull ShopCurrency currency, boolean notify) {
    // changed is taken before assignment; the thumb and alpha are refreshed even when nothing
    // changed.
    boolean changed = selected != currency;
    selected = currency;
    applyThumbGravity();
    refreshIconAlpha();
    if (notify && changed) {
      listener.accept(currency);
    }
  }

  @Nonnull
  public ShopCurrency getSelectedCurrency() {
    return selected;
  }

  public void setOnCurrencyChanged(@Nonnull Consumer<ShopCurrency> listener) {
    this.listener = listener;
  }

  private void refreshIconAlpha() {
    moneyCell.setAlpha(selected == ShopCurrency.MONEY ? 1f : 0.45f);
    vmoneyCell.setAlpha(selected == ShopCurrency.VMONEY ? 1f : 0.45f);
  }

  /** Тумб позиционируется через gravity и отступы; смещения сбрасываются в 0. */
  private void applyThumbGravity() {
    LayoutParams lp = (LayoutParams) thumb.getLayoutParams();
    boolean money = selected == ShopCurrency.MONEY;
    // MONEY docks the thumb at the start with a left margin of trackPad; VMONEY docks it at the
    // end with a right margin. Translations are reset, so a leftover offset cannot move it off its
    // cell.
    lp.gravity = Gravity.CENTER_VERTICAL | (money ? Gravity.START : Gravity.END);
    lp.leftMargin = money ? trackPad : 0;
    lp.rightMargin = money ? 0 : trackPad;
    lp.topMargin = 0;
    lp.bottomMargin = 0;
    thumb.setTranslationX(0f);
    thumb.setTranslationY(0f);
    thumb.setLayoutParams(lp);
  }

  public boolean onInterceptHoverEvent(@Nonnull MotionEvent event) {
    // Returning true keeps hover events at the slider instead of passing them to the icon cells.
    return true;
  }

  @Override
  public boolean onHoverEvent(@Nonnull MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_HOVER_ENTER) {
      setBackground(TabChromeDrawables.tpButtonBackground(ctx, true));
    } else if (action == MotionEvent.ACTION_HOVER_EXIT
        || action == MotionEvent.ACTION_CANCEL) {
      setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
    }
    // Every hover action is consumed, including moves that change nothing.
    return true;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    int hSize = MeasureSpec.getSize(heightMeasureSpec);
    int h;
    // Height comes from the parent when the mode is EXACTLY or AT_MOST with a positive size,
    // otherwise from trackHeight: AT_MOST 50 gives 50, and UNSPECIFIED gives 36. Width is always
    // totalW, whatever the spec says.
    if ((hMode == MeasureSpec.EXACTLY || hMode == MeasureSpec.AT_MOST) && hSize > 0) {
      h = hSize;
    } else {
      h = trackHeight;
    }
    int exactW = MeasureSpec.makeMeasureSpec(totalW, MeasureSpec.EXACTLY);
    int exactH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
    super.onMeasure(exactW, exactH);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int h = getHeight();
    if (h > 0) {
      // The thumb keeps trackPad above and below, so a height of 50 with pad 3 gives 44 and radius
      // 22. Params are rewritten only when the height differs, so a pass at a stable height
      // requests no further layout.
      int thumbH = h - trackPad * 2;
      LayoutParams lp = (LayoutParams) thumb.getLayoutParams();
      if (lp.height != thumbH) {
        lp.height = thumbH;
        thumb.setLayoutParams(lp);
        if (thumb.getBackground() instanceof ShapeDrawable sd) {
          sd.setCornerRadius(Math.max(1f, thumbH / 2f));
        }
      }
    }
  }
}
