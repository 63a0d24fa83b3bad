/*
 * Builds the shop screen: a MONEY balance badge that opens the ATM, a currency slider, a scrolling
 * category list, a four-column scrolling product grid, a quantity bar with the buy action and a
 * line for admin messages. refresh rebuilds categories and products from ShopClientCatalog and
 * keeps categoryId, productId and option consistent with the catalog and the chosen currency, then
 * calls updateBuy. Clicks, currency changes and catalog updates go through refresh, while balance
 * and quantity changes only go through updateBuy. Admin controls send PacketShopAdminC2S packets
 * and appear only for the matching AdminCaps flags.
 */
package ru.daltafen.chibiiscute.shop.ui;

import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static icyllis.modernui.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static ru.daltafen.chibiiscute.packets.PacketShopAdminC2S.*;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.ScrollView;
import icyllis.modernui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.ui.AdminDialogs;
import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.admin.ui.AdminReorderArrows;
import ru.daltafen.chibiiscute.admin.ui.AdminToast;
import ru.daltafen.chibiiscute.atm.AtmNavigation;
import ru.daltafen.chibiiscute.economy.InGameClientData;
import ru.daltafen.chibiiscute.gui.CurrencyIconView;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabChromeShell;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.packets.PacketShopAdminC2S;
import ru.daltafen.chibiiscute.shop.ShopClientCatalog;
import ru.daltafen.chibiiscute.shop.config.ShopCategory;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopProduct;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;
import ru.daltafen.chibiiscute.shop.packets.PacketShopBuyC2S;

import static ru.daltafen.chibiiscute.gui.tab.TabChromeShell.text;
import static ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics.windowPxToLayoutPx;

/**
 * Магазин: плашка баланса MONEY (клик — банкомат) и переключатель валюты, категории, товары выбранной
 * категории с ценами в выбранной валюте, полоса количества и «Купить». Админу (по {@link AdminCaps})
 * — стрелки, меню по ПКМ и перетаскивание товара на другой; внизу последнее сообщение {@link AdminToast}.
 */
public final class ShopFragment extends Fragment {

    /**
     * Products per grid row; refresh pads the last row up to this many cells.
     */
    private static final int COLUMNS = 4;

    private FrameLayout root;
    private TextView balance;
    private TextView toast;
    private LinearLayout categoryList;
    private LinearLayout productGrid;
    private ShopQuantityBar bar;
    /**
     * Cell prices and the purchase option use this currency; it starts on VMONEY and changes only
     * through the slider.
     */
    private ShopCurrency currency = ShopCurrency.VMONEY;
    /**
     * Selected category id; null only while the catalog has no categories.
     */
    @Nullable
    private String categoryId;
    /**
     * Selected product id, always one from the current category, or null.
     */
    @Nullable
    private String productId;
    /**
     * The chosen product's option in the current currency; null when nothing is chosen or the
     * product is not sold for that currency, and then buying stays disabled.
     */
    @Nullable
    private ShopPurchaseOption option;
    /**
     * Product cells of the current grid, cleared on each refresh and filled by cell; productTouch
     * searches them for a drop target.
     */
    private final List<View> cells = new ArrayList<>();
    /** Текущий жест по товару начат ПКМ. */
    private boolean secondary;
    /**
     * Kept in a field so the same instance added on attach is the one removed on detach.
     */
    private final IntConsumer balanceListener = b -> updateBuy();

    @Nonnull
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        Context ctx = requireContext();
        root = new FrameLayout(ctx);
        int m = windowPxToLayoutPx(ctx, 24), p = windowPxToLayoutPx(ctx, 12);
        root.setPadding(m, m, m, m);
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(TabChromeDrawables.panelBackground(ctx));
        panel.setPadding(p, p, p, p);
        root.addView(panel, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        LinearLayout header = new LinearLayout(ctx);
        header.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout badge = new LinearLayout(ctx);
        badge.setGravity(Gravity.CENTER_VERTICAL);
        badge.setBackground(TabChromeDrawables.cardBackground(ctx));
        badge.setPadding(windowPxToLayoutPx(ctx, 8), windowPxToLayoutPx(ctx, 4), windowPxToLayoutPx(ctx, 8),
                windowPxToLayoutPx(ctx, 4));
        int icon = ItemStackIconView.slotLayoutPx(ctx);
        badge.addView(new CurrencyIconView(ctx, ShopCurrency.MONEY), new LinearLayout.LayoutParams(icon, icon));
        balance = text(ctx, "0", 18f, TabChromeDrawables.ACCENT);
        badge.addView(balance, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        badge.setOnClickListener(v -> AtmNavigation.open());
        header.addView(badge, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        // A zero-width view with weight 1 takes the spare width and pushes the slider to the right
        // edge.
        header.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1f));
        ShopCurrencySlider slider = new ShopCurrencySlider(ctx);
        slider.setSelectedCurrency(currency);
        // A currency switch rebuilds the screen so cell prices and option follow the new currency.
        slider.setOnCurrencyChanged(c -> {
            currency = c;
            refresh();
        });
        header.addView(slider, new LinearLayout.LayoutParams(WRAP_CONTENT, windowPxToLayoutPx(ctx, 36)));
        panel.addView(header, TabChromeShell.matchWrap());

        LinearLayout body = new LinearLayout(ctx);
        // Categories get a fixed 260 window-pixel column; products take the rest of the width
        // through weight 1.
        categoryList = scrolled(body, new LinearLayout.LayoutParams(windowPxToLayoutPx(ctx, 260), MATCH_PARENT));
        productGrid = scrolled(body, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));
        panel.addView(body, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));

        bar = new ShopQuantityBar(ctx);
        bar.setOnQuantityChanged(this::updateBuy);
        // Sends the current productId, currency and quantity; updateBuy keeps this action off
        // while option is null.
        bar.setOnBuy(() -> NetworkHandler.sendToServer(new PacketShopBuyC2S(productId, currency, bar.getQuantity())));
        panel.addView(bar, TabChromeShell.matchWrap());
        toast = text(ctx, "", 15f, 0xFFFFFFFF);
        panel.addView(toast, TabChromeShell.matchWrap());
        // The attach callback hooks the catalog and the balance and draws once; the detach
        // callback removes both hooks.
        TabChromeShell.whileAttached(root, toast, () -> {
            ShopClientCatalog.setListener(this::refresh);
            InGameClientData.addListener(balanceListener);
            refresh();
        }, () -> {
            ShopClientCatalog.setListener(null);
            InGameClientData.removeListener(balanceListener);
        });
        return root;
    }

    /** Перестраивает категории и товары; выбор сохраняется, пока он есть в каталоге. */
    private void refresh() {
        Context ctx = root.getContext();
        AdminCaps.Caps caps = AdminCaps.client();
        int sp = windowPxToLayoutPx(ctx, 4);
        List<ShopCategory> cats = ShopClientCatalog.getCategories();
        // Falls back to the first category when the remembered one is gone, or to null when there
        // are none.
        if (cats.stream().noneMatch(c -> c.id().equals(categoryId))) {
            categoryId = cats.isEmpty() ? null : cats.get(0).id();
        }
        categoryList.removeAllViews();
        for (int i = 0; i < cats.size(); i++) {
            ShopCategory c = cats.get(i);
            ShopCategoryCardView card = new ShopCategoryCardView(ctx);
            card.bind(c);
            card.setSelected(c.id().equals(categoryId));
            // The host is the ScrollView around categoryList, since scrolled adds the column
            // straight into it.
            card.setScrollClipHost((View) categoryList.getParent());
            card.setOnCategoryActivated(() -> {
                categoryId = c.id();
                refresh();
            });
            if (caps.shopReorderCategory()) {
                card.addTrailing(arrows(ctx, i, cats.size(), d -> moveCategory(c.id(), d)));
            }
            AdminPopupMenu.attachSecondary(card, root, menu -> {
                if (caps.shopEditCategoryTitle()) {
                    menu.addItem("Переименовать", () -> AdminDialogs.promptText(root, "Название категории",
                            c.title(), t -> send(setCategoryTitle(c.id(), t))));
                }
                if (caps.shopDeleteCategory()) {
                    menu.addItem("Удалить", () -> AdminDialogs.confirm(root, "Удалить категорию вместе с товарами?",
                            c.title(), () -> send(deleteCategory(c.id()))));
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, ShopCategoryCardView.cardLayoutHeight(ctx));
            lp.bottomMargin = sp;
            categoryList.addView(card, lp);
        }

        // Only products of the selected category; with categoryId null none match.
        List<ShopProduct> products = ShopClientCatalog.getProducts().stream()
                .filter(pr -> pr.category().equals(categoryId)).toList();
        ShopProduct chosen = products.stream().filter(pr -> pr.id().equals(productId)).findFirst().orElse(null);
        // Clears the product selection when the product is gone or belongs to another category, so
        // switching categories drops it.
        productId = chosen == null ? null : chosen.id();
        productGrid.removeAllViews();
        cells.clear();
        LinearLayout row = null;
        // The bound rounds the product count up to whole rows: 6 products give (6 + 3) / 4 * 4 = 8
        // slots, two rows whose last two slots are empty Views that keep every column the same
        // width; 0 products give no rows.
        for (int i = 0; i < (products.size() + COLUMNS - 1) / COLUMNS * COLUMNS; i++) {
            // row is null before the first pass, but i = 0 always starts a row before any cell is
            // added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(ctx);
                productGrid.addView(row, TabChromeShell.matchWrap());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
            lp.setMargins(sp, sp, sp, sp);
            row.addView(i < products.size() ? cell(ctx, products, i, caps) : new View(ctx), lp);
        }
        // Set after the grid so the bar and buy state follow the current product and currency.
        option = chosen == null ? null : chosen.optionFor(currency);
        bar.bindOption(option);
        updateBuy();
    }

    /**
     * Builds one product cell, records it in cells for drag hit-tests, and wires click selection,
     * optional reorder arrows and, with any shop capability, the admin touch handler.
     */
    @Nonnull
    private View cell(@Nonnull Context ctx, @Nonnull List<ShopProduct> products, int i, @Nonnull AdminCaps.Caps caps) {
        ShopProduct p = products.get(i);
        ShopProductCellView cell = new ShopProductCellView(ctx, p, currency);
        cells.add(cell);
        cell.setSelected(p.id().equals(productId));
        cell.setScrollClipHost((View) productGrid.getParent());
        cell.setOnClickListener(v -> {
            productId = p.id();
            refresh();
        });
        if (caps.shopReorderProduct()) {
            // Arrow positions are indices in the filtered category list, not the whole catalog.
            cell.attachReorderArrows(arrows(ctx, i, products.size(), d -> moveProduct(p.id(), d)));
        }
        if (caps.anyShop()) {
            cell.setOnTouchListener((v, e) -> productTouch(p, e, caps));
        }
        return cell;
    }

    /** ПКМ по товару — меню (цены, удаление); ЛКМ, отпущенная над другим товаром, — обмен местами. */
    private boolean productTouch(@Nonnull ShopProduct p, @Nonnull MotionEvent e, @Nonnull AdminCaps.Caps caps) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) {
            // The button state is read on press and kept for the rest of the gesture.
            secondary = (e.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0;
        }
        // Returning secondary consumes a right-button gesture before the click listener sees it,
        // while a left-button gesture falls through to normal click handling.
        if (a != MotionEvent.ACTION_UP) {
            return secondary;
        }
        if (secondary) {
            AdminPopupMenu menu = new AdminPopupMenu(root.getContext());
            if (caps.shopEditPrice()) {
                // The prompt starts with the current MONEY and VMONEY prices, 0 for a currency the
                // product is not sold for.
                menu.addItem("Задать цены", () -> AdminDialogs.promptText(root,
                        "Цены: монеты и донат-монеты через пробел (0 — нет)",
                        price(p, ShopCurrency.MONEY) + " " + price(p, ShopCurrency.VMONEY), s -> {
                            // Input "150 0" sends prices 150 and 0; a missing second number throws
                            // ArrayIndexOutOfBoundsException and a non-number
                            // NumberFormatException, both caught below and shown as a toast.
                            String[] v = s.split("\\s+");
                            try {
                                send(setPrices(p.id(), Integer.parseInt(v[0]), Integer.parseInt(v[1])));
                            } catch (RuntimeException ex) {
                                AdminToast.show(false, "Введите две цены через пробел");
                            }
                        }));
            }
            if (caps.shopDeleteProduct()) {
                menu.addItem("Удалить", () -> AdminDialogs.confirm(root, "Удалить товар?",
                        String.valueOf(ShopProductCellView.resolveLabel(p)), () -> send(deleteProduct(p.id()))));
            }
            // The menu opens at the pointer's raw position and the release is consumed.
            menu.showAt(root, e.getRawX(), e.getRawY());
            return true;
        }
        // Without reorder rights the list is empty, so a left release never swaps and the method
        // returns false.
        for (View v : caps.shopReorderProduct() ? cells : List.<View>of()) {
            int[] l = new int[2];
            v.getLocationInWindow(l);
            // Turns the raw pointer position into the candidate cell's own coordinates using its
            // window position.
            float x = e.getRawX() - l[0], y = e.getRawY() - l[1];
            // Expects each cell's tag to be its product id string; releasing over the same cell is
            // skipped, so that release stays a normal click.
            if (!p.id().equals(v.getTag()) && x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight()) {
                send(swapProduct(p.id(), (String) v.getTag()));
                return true;
            }
        }
        // No drop target: false lets the click listener select the product.
        return false;
    }

    /** Баланс в плашке; «Купить» за MONEY недоступно, пока баланс меньше итога. */
    private void updateBuy() {
        // The badge always shows the MONEY balance, whatever currency is chosen.
        balance.setText(String.valueOf(InGameClientData.getBalance()));
        // For MONEY the total must not exceed the balance: price 50 and quantity 3 give 150, so a
        // balance of 120 disables buying. The long product avoids int overflow; other currencies
        // are not checked here.
        bar.setBuyEnabled(option != null && (option.currency() != ShopCurrency.MONEY
                || (long) option.price() * bar.getQuantity() <= InGameClientData.getBalance()));
    }

    @Nonnull
    private static View arrows(@Nonnull Context ctx, int i, int n, @Nonnull IntFunction<PacketShopAdminC2S> move) {
        AdminReorderArrows a = new AdminReorderArrows(ctx);
        // Up is live for i > 0 and down for i < n - 1; each sends the packet that move builds for
        // -1 or +1.
        a.bind(i > 0, i < n - 1, true, () -> send(move.apply(-1)), () -> send(move.apply(1)));
        return a;
    }

    private static int price(@Nonnull ShopProduct p, @Nonnull ShopCurrency c) {
        ShopPurchaseOption o = p.optionFor(c);
        // 0 stands for "not sold in this currency", matching the price prompt.
        return o == null ? 0 : o.price();
    }

    private static void send(@Nonnull PacketShopAdminC2S pkt) {
        NetworkHandler.sendToServer(pkt);
    }

    /** Прокручиваемый столбец в {@code body}. */
    @Nonnull
    private static LinearLayout scrolled(@Nonnull LinearLayout body, @Nonnull LinearLayout.LayoutParams lp) {
        ScrollView s = new ScrollView(body.getContext());
        LinearLayout l = new LinearLayout(body.getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        s.addView(l, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // The caller's layout params go on the ScrollView; the returned column wraps its content
        // inside it.
        body.addView(s, lp);
        return l;
    }
}
