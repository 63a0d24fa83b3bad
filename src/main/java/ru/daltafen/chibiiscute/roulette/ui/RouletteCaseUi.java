package ru.daltafen.chibiiscute.roulette.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.gui.CurrencyIconView;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;

/** Общие куски интерфейса рулетки и магазина: иконка валюты в рамке-ячейке. */
public final class RouletteCaseUi {

    private RouletteCaseUi() {
    }

    /** Ячейка с {@link CurrencyIconView} размером {@code iconPx} по центру. */
    @Nonnull
    public static FrameLayout createCurrencyIcon(@Nonnull Context ctx, @Nonnull ShopCurrency currency, int iconPx) {
        FrameLayout well = new FrameLayout(ctx);
        well.addView(new CurrencyIconView(ctx, currency),
                new FrameLayout.LayoutParams(iconPx, iconPx, Gravity.CENTER));
        return well;
    }

    /** Параметры ячейки в строке: квадрат {@code iconPx}, по центру по вертикали. */
    @Nonnull
    public static LinearLayout.LayoutParams currencyIconRowParams(int iconPx) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconPx, iconPx);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    /** Меняет валюту в ячейке, созданной {@link #createCurrencyIcon}. */
    public static void setCurrencyIcon(@Nonnull FrameLayout well, @Nonnull ShopCurrency currency) {
        if (well.getChildAt(0) instanceof CurrencyIconView icon) {
            icon.setCurrency(currency);
        }
    }
}
