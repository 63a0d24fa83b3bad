/*
 * A clickable card that shows a shop category as an icon followed by a title, with two full-size
 * overlay views stacked on top: a hover outline and a selection outline. bind builds every child
 * from a ShopCategory, so it must run before addTrailing or setScrollClipHost can do anything,
 * since both act on views that bind creates. The hover listener and setSelected each update one
 * flag. applyVisualStyle then derives the background and both overlays' visibility from the two
 * flags, and selection takes precedence over hover.
 */
package ru.daltafen.chibiiscute.shop.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;
import ru.daltafen.chibiiscute.shop.config.ShopCategory;

/**
 * Карточка категории магазина: иконка, название и обводки выделения/наведения.
 */
public final class ShopCategoryCardView extends FrameLayout {

  /**
   * Card height in window pixels; the card does not apply it to itself, and callers get the
   * converted value from cardLayoutHeight.
   */
  private static final int CARD_HEIGHT_WINDOW_PX = 64;

  private boolean selected;
  private boolean hovered;
  @Nullable private ItemStackIconView iconView;
  @Nullable private View selectionStroke;
  @Nullable private View hoverStroke;
  @Nullable private LinearLayout contentRow;

  public ShopCategoryCardView(@Nonnull Context ctx) {
    super(ctx);
    setClickable(true);
    setClipChildren(true);
    setClipToPadding(true);
    setBackground(TabChromeDrawables.cardBackground(ctx));
    // ENTER sets the flag and EXIT or CANCEL clears it; any other action, such as a hover move,
    // returns early without restyling. Every path returns false, so the event is never consumed
    // here.
    setOnHoverListener(
        (v, e) -> {
          int a = e.getActionMasked();
          if (a == MotionEvent.ACTION_HOVER_ENTER) {
            hovered = true;
          } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
            hovered = false;
          } else {
            return false;
          }
          applyVisualStyle();
          return false;
        });
  }

  /** Высота карточки категории в layout-px. */
  public static int cardLayoutHeight(@Nonnull Context ctx) {
    return TabLayoutMetrics.windowPxToLayoutPx(ctx, CARD_HEIGHT_WINDOW_PX);
  }

  public void bind(@Nonnull ShopCategory category) {
    // Clearing children and dropping old references makes a second bind replace the content
    // instead of stacking it; trailing views added earlier are discarded too.
    removeAllViews();
    selectionStroke = null;
    hoverStroke = null;
    iconView = null;

    Context ctx = getContext();
    LinearLayout row = new LinearLayout(ctx);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    int pad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 12);
    row.setPadding(pad, pad, pad, pad);
    addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    int iconPx = ItemStackIconView.slotLayoutPx(ctx);
    ItemStackIconView icon = new ItemStackIconView(ctx);
    icon.setStack(category.resolveIconStack());
    icon.setScrollClipEnabled(true);
    icon.setClipBoundsView(this);
    this.iconView = icon;
    LinearLayout.LayoutParams iconLp =
        new LinearLayout.LayoutParams(iconPx, iconPx);
    iconLp.rightMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 10);
    row.addView(icon, iconLp);

    TextView title = new TextView(ctx);
    title.setText(category.title());
    title.setTextColor(0xFFFFFFFF);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 18.0f));
    // Zero width with weight 1 lets the title fill the space between the icon and any views
    // addTrailing appends after it.
    row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

    this.contentRow = row;

    // Child order is drawing order: the content row first, then the hover outline, then the
    // selection outline on top. The hover view gets its drawable only in applyVisualStyle.
    View hover = new View(ctx);
    hover.setClickable(false);
    hoverStroke = hover;
    addView(hover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    View stroke = new View(ctx);
    stroke.setBackground(TabChromeDrawables.cardSelectionStroke(ctx));
    // Visibility comes from the current selected flag, so a selection made before a rebind carries
    // over to the new views.
    stroke.setVisibility(selected ? VISIBLE : GONE);
    selectionStroke = stroke;
    addView(stroke, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    setTag(category.id());
    applyVisualStyle();
  }

  /** Добавляет элемент (например кнопку) в конец строки карточки. */
  public void addTrailing(@Nonnull View trailing) {
    // Before the first bind there is no row, and the view is silently ignored.
    if (contentRow == null) {
      return;
    }
    contentRow.addView(
        trailing, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /** Задаёт host для обрезки иконки при прокрутке. */
  public void setScrollClipHost(@Nullable View host) {
    // This applies only to the current icon; bind creates a new icon, so the host has to be set
    // again after each rebind.
    if (iconView != null) {
      iconView.setScrollClipHost(host);
    }
  }

  public void setSelected(boolean selected) {
    if (this.selected == selected) {
      return;
    }
    this.selected = selected;
    applyVisualStyle();
  }

  public void setOnCategoryActivated(@Nonnull Runnable onClick) {
    setOnClickListener(v -> onClick.run());
  }

  private void applyVisualStyle() {
    Context ctx = getContext();
    // A selected card uses the hover background drawable, and an unselected one uses the plain
    // card background.
    setBackground(
        selected
            ? TabChromeDrawables.cardBackgroundHover(ctx)
            : TabChromeDrawables.cardBackground(ctx));
    if (hoverStroke != null) {
      hoverStroke.setBackground(TabChromeDrawables.cardHoverStroke(ctx));
      // The hover outline shows only while the pointer is over the card and the card is not
      // selected.
      hoverStroke.setVisibility(hovered && !selected ? VISIBLE : GONE);
    }
    if (selectionStroke != null) {
      selectionStroke.setVisibility(selected ? VISIBLE : GONE);
    }
  }
}
