/*
 * Builds one clickable shop grid cell for a product: a reward icon centred above a footer that
 * holds the product label and the price in the given currency. The constructor builds the view
 * tree once, picks the icon stack and tooltip from the reward type, and stores the product id as
 * the view tag. The selected and hovered flags both feed applyVisual, which recolours the rounded
 * background and its stroke in place. onMeasure makes the cell square from the offered width.
 * onLayout then sizes the icon to a fraction of the space left above the footer, caching that size
 * so repeated layouts leave the params alone.
 */
package ru.daltafen.chibiiscute.shop.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.ShapeDrawable;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MeasureSpec;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.MarqueeTextView;
import ru.daltafen.chibiiscute.gui.ModernUiFormattedText;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabChromeShell;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;
import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.roulette.RouletteClientCases;
import ru.daltafen.chibiiscute.roulette.config.RouletteCaseDefinition;
import ru.daltafen.chibiiscute.roulette.ui.RouletteCaseUi;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopProduct;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;
import ru.daltafen.chibiiscute.shop.config.ShopReward;

/**
 * Один товар в сетке: центр — иконка предмета, снизу — название ({@link MarqueeTextView}) и цена +
 * валюта.
 *
 * <p>Иконка клипится по видимой области прокрутки: {@link ItemStackIconView#setScrollClipEnabled(boolean)}
 * + {@link ItemStackIconView#setScrollClipHost(View)}.
 */
public final class ShopProductCellView extends FrameLayout {

    /** Размер иконки относительно меньшей стороны области над подвалом. */
    private static final float ICON_FILL_RATIO = 0.72F;

    /**
     * The only child resized after construction; alpha, clip bounds and scroll clip host set on
     * the cell are forwarded to it.
     */
    private final ItemStackIconView icon;
    /**
     * Kept as a field so applyVisual can change its colour and stroke in place instead of swapping
     * backgrounds.
     */
    private final ShapeDrawable chrome;
    /**
     * 3 window px converted to layout px, floored at 2 so the border stays visible when the scale
     * is small.
     */
    private final int strokeWidth;
    /** Зарезервировано под подвал (заголовок + цена); иконка центрируется в остаточном квадрате. */
    private final int footerReserve;

    /**
     * Selection outranks hover in applyVisual, so a selected cell keeps its gold stroke while
     * hovered.
     */
    private boolean selected;
    private boolean hovered;
    /** Последний применённый размер иконки — чтобы не переприменять те же LayoutParams в onLayout. */
    private int iconLaidOutSize = -1;

    public ShopProductCellView(@Nonnull Context ctx,
                               @Nonnull ShopProduct product,
                               @Nonnull ShopCurrency currency) {
        super(ctx);
        // The cell is the only clickable view in its tree; every child below is made non-clickable
        // so presses reach it.
        setClickable(true);
        setClipChildren(true); // дочерние не должны вылезать за подложку ячейки
        setClipToPadding(true);

        this.strokeWidth = Math.max(2, TabLayoutMetrics.windowPxToLayoutPx(ctx, 3));
        this.chrome = new ShapeDrawable();
        this.chrome.setShape(ShapeDrawable.RECTANGLE);
        this.chrome.setCornerRadius(TabChromeDrawables.cardCornerRadius(ctx));
        setBackground(chrome);
        int pad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 6);
        this.footerReserve = TabLayoutMetrics.windowPxToLayoutPx(ctx, 40);
        setPadding(pad, pad, pad, pad);

        // 1) Область иконки: занимает всё, кроме подвала. Иконка и её обёртки не кликабельны,
        //    чтобы клик доходил до ShopProductCellView.
        FrameLayout iconHost = new FrameLayout(ctx);
        iconHost.setClickable(false);
        iconHost.setFocusable(false);
        LayoutParams hostLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Only half the footer reserve is cut from the host, so the centred icon sits a quarter of
        // the reserve above the cell centre, while onLayout sizes the icon against the full
        // reserve.
        hostLp.bottomMargin = footerReserve / 2;
        addView(iconHost, hostLp);

        // Обёртка, центрирующая иконку.
        FrameLayout iconWell = new FrameLayout(ctx);
        // The wrapper does not clip, so the icon's bounds are limited by the cell's own clipping
        // and the scroll clip rather than by this wrapper.
        iconWell.setClipChildren(false);
        iconWell.setClickable(false);
        iconWell.setFocusable(false);
        iconHost.addView(iconWell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        this.icon = new ItemStackIconView(ctx);
        // Scroll clipping is switched on here, but the host it clips against is only supplied
        // later through setScrollClipHost.
        icon.setScrollClipEnabled(true);
        icon.setStack(iconStack(product));
        icon.setTooltipEnabled(!icon.getStack().method_7960());
        // Called after setStack; depending on the reward type it either replaces the icon tooltip
        // or appends extra lines to it.
        applyRewardTooltip(icon, product);
        icon.setClickable(false);
        icon.setFocusable(false);
        // Начальный размер — клетка слота; окончательный задаётся в onLayout.
        int iconSize = Math.max(1, ItemStackIconView.slotLayoutPx(ctx));
        iconWell.addView(icon, new LayoutParams(iconSize, iconSize, Gravity.CENTER));

        // 2) Подвал: название (MarqueeTextView — бегущая строка при переполнении) + цена/валюта.
        LinearLayout footer = new LinearLayout(ctx);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER_HORIZONTAL);
        footer.setClickable(false);
        footer.setFocusable(false);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        MarqueeTextView name = new MarqueeTextView(ctx);
        name.setText(resolveLabel(product));
        name.setTextColor(0xFFEEEEEE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 14f));
        name.setClickable(false);
        name.setFocusable(false);
        // MATCH_PARENT: название занимает ровно ширину ячейки и не расширяет её.
        LinearLayout.LayoutParams nameLp = TabChromeShell.matchWrap();
        nameLp.width = LayoutParams.MATCH_PARENT;
        // Fixed line height of 18 window px, so a scrolling or overflowing name cannot change the
        // footer height.
        nameLp.height = TabLayoutMetrics.windowPxToLayoutPx(ctx, 18);
        footer.addView(name, nameLp);

        LinearLayout priceRow = new LinearLayout(ctx);
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        priceRow.setGravity(Gravity.CENTER);
        priceRow.setClipChildren(false);
        priceRow.setClickable(false);
        priceRow.setFocusable(false);
        LinearLayout.LayoutParams priceRowLp = TabChromeShell.matchWrap();
        priceRowLp.topMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 2);
        footer.addView(priceRow, priceRowLp);

        // When the product has no option for this currency, the price shows a dash while the
        // currency icon is still drawn.
        ShopPurchaseOption option = product.optionFor(currency);
        // Three fifths of a slot, floored at 1; for example a 30 px slot gives 90 / 5 = 18 px.
        int iconPx = Math.max(1, ItemStackIconView.slotLayoutPx(ctx) * 3 / 5);
        TextView priceView = new TextView(ctx);
        priceView.setText(option != null ? String.valueOf(option.price()) : "—");
        priceView.setTextColor(0xFFDEB26A);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 13f));
        priceView.setClickable(false);
        priceView.setFocusable(false);
        priceRow.addView(priceView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        FrameLayout currencyIcon = RouletteCaseUi.createCurrencyIcon(ctx, currency, iconPx);
        currencyIcon.setClickable(false);
        currencyIcon.setFocusable(false);
        LinearLayout.LayoutParams curIconLp = RouletteCaseUi.currencyIconRowParams(iconPx);
        curIconLp.leftMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 4);
        priceRow.addView(currencyIcon, curIconLp);

        // The product id is stored as the tag, so code that holds only the view can tell which
        // product it shows.
        setTag(product.id());

        // Paints the idle colours, because both flags are still false at this point.
        applyVisual();
    }

    /** Подключает стрелки перестановки в правом верхнем углу ячейки. */
    public void attachReorderArrows(@Nonnull View arrows) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        addView(arrows, lp);
    }

    /** Ховер обрабатывает вся ячейка, а не только иконка внутри неё. */
    public boolean onInterceptHoverEvent(@Nonnull MotionEvent event) {
        return true;
    }

    @Override
    public boolean onHoverEvent(@Nonnull MotionEvent event) {
        int a = event.getActionMasked();
        if (a == MotionEvent.ACTION_HOVER_ENTER || a == MotionEvent.ACTION_HOVER_MOVE) {
            setCardHovered(true);
            return true;
        }
        if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
            setCardHovered(false);
            return true;
        }
        return super.onHoverEvent(event);
    }

    public void setSelected(boolean selected) {
        // Skips the repaint when the flag does not change.
        if (this.selected == selected) return;
        this.selected = selected;
        applyVisual();
    }

    /** Прозрачность применяется и к ячейке, и к иконке. */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        icon.setAlpha(alpha);
    }

    /** Вид, по границам которого клипится иконка. */
    public void setClipBoundsView(@Nonnull View view) {
        icon.setClipBoundsView(view);
    }

    /** Хост прокрутки, по видимой области которого клипится иконка. */
    public void setScrollClipHost(@Nonnull View host) {
        icon.setScrollClipHost(host);
    }

    /**
     * The background is repainted only when the flag flips, but the tooltip hover state is passed
     * on for every enter, move and exit event.
     */
    private void setCardHovered(boolean value) {
        if (hovered != value) {
            hovered = value;
            applyVisual();
        }
        // Подсказка иконки показывается при ховере по всей ячейке.
        icon.setTooltipHover(value);
    }

    private void applyVisual() {
        // Order of checks: selected, then hovered, then idle. Selected and hovered share a fill
        // and differ only in stroke colour.
        if (selected) {
            chrome.setColor(0xEE3A3128);
            chrome.setStroke(strokeWidth, 0xFFDEB26A);
        } else if (hovered) {
            chrome.setColor(0xEE3A3128);
            chrome.setStroke(strokeWidth, 0xFFC9A36F);
        } else {
            chrome.setColor(0xE628221C);
            chrome.setStroke(strokeWidth, 0x55887766);
        }
        invalidate();
    }

    /** Имя для показа: для предметной награды — имя первого ItemStack, иначе displayName/id. */
    @Nonnull
    public static CharSequence resolveLabel(@Nonnull ShopProduct product) {
        ShopReward reward = product.reward();
        if (reward.type() == ShopReward.ShopRewardType.ITEMS && !reward.items().isEmpty()) {
            // Цвет совпадает с цветом названия в ячейке.
            return ModernUiFormattedText.itemStackLabel(reward.items().get(0).displayStack(), 0xFFEEEEEE);
        }
        String display = product.displayName();
        return (display != null && !display.isBlank()) ? display : product.id();
    }

    /**
     * Подсказка к награде: для кейса и игровых денег заменяет подсказку иконки, для набора предметов
     * добавляет строки с остальными предметами.
     */
    private static void applyRewardTooltip(@Nonnull ItemStackIconView icon, @Nonnull ShopProduct product) {
        ShopReward reward = product.reward();
        List<class_2561> lines = new ArrayList<>();
        switch (reward.type()) {
            case CASE:
                // An unknown case id still produces a tooltip, titled with the raw id; the count
                // is floored at 1, so 0 shows as 1.
                RouletteCaseDefinition def = RouletteClientCases.getCaseById(reward.caseId());
                String title = def != null ? def.title() : reward.caseId();
                lines.add(class_2561.method_43469("gui.chibiiscute.shop.tooltip.case",
                        title, Math.max(1, reward.caseCount())));
                // The item-count line needs the resolved definition, so it is left out for unknown
                // cases.
                if (def != null) {
                    lines.add(class_2561.method_43469("gui.chibiiscute.shop.tooltip.case_items",
                            def.itemCount()).method_27692(class_124.field_1080));
                }
                icon.setTooltipOverride(lines);
                break;
            case INGAME_MONEY:
                lines.add(class_2561.method_43469("gui.chibiiscute.shop.tooltip.money",
                        reward.ingameAmount()));
                icon.setTooltipOverride(lines);
                break;
            case ITEMS:
                List<KitItem> items = reward.items();
                // Первый предмет показан самой иконкой; остальные перечисляются дополнительными строками.
                if (items.size() > 1) {
                    lines.add(class_2561.method_43471("gui.chibiiscute.shop.tooltip.also")
                            .method_27692(class_124.field_1065));
                    for (int i = 1; i < items.size(); i++) {
                        class_1799 stack = items.get(i).displayStack();
                        lines.add(class_2561.method_43470(" + ").method_27692(class_124.field_1063)
                                .method_10852(stack.method_7964().method_27661())
                                .method_10852(class_2561.method_43470(" ×" + stack.method_7947())
                                        .method_27692(class_124.field_1080)));
                    }
                    icon.setTooltipExtra(lines);
                }
                break;
            default:
                break;
        }
    }

    @Nonnull
    private static class_1799 iconStack(@Nonnull ShopProduct product) {
        ShopReward reward = product.reward();
        return switch (reward.type()) {
            case ITEMS -> reward.items().isEmpty() ? new class_1799(class_1802.field_8106) : reward.items().get(0).copyStack();
            case CASE -> new class_1799(class_1802.field_8106);
            case INGAME_MONEY -> new class_1799(class_1802.field_8695);
            default -> new class_1799(class_1802.field_8407);
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // «Квадрат от ширины»: при известной ширине ячейка получает оба размера строго по ширине.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED || widthSize <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int square = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        super.onMeasure(square, square);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Иконка — квадрат, заполняющий большую часть меньшей стороны области над подвалом.
        // LayoutParams меняются только при изменении размера.
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom() - footerReserve;
        int maxDim = Math.max(1, Math.min(availW, availH));
        int size = Math.max(1, (int) (maxDim * ICON_FILL_RATIO));
        // setLayoutParams requests another layout, so this cached check is what stops the icon
        // from being reapplied on every pass.
        if (size == iconLaidOutSize) {
            return;
        }
        iconLaidOutSize = size;
        LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        lp.width = size;
        lp.height = size;
        icon.setLayoutParams(lp);
    }
}
