package ru.daltafen.chibiiscute.shop.config;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/** Цены из админ-команды в варианты оплаты. */
public final class PurchaseOptionsFormat {

    private PurchaseOptionsFormat() {
    }

    /** soft > 0 — вариант за MONEY, hard > 0 — за VMONEY; 0 убирает вариант. */
    @Nonnull
    public static List<ShopPurchaseOption> fromCommandPrices(int soft, int hard) {
        List<ShopPurchaseOption> options = new ArrayList<>();
        if (soft > 0) options.add(new ShopPurchaseOption(ShopCurrency.MONEY, soft));
        if (hard > 0) options.add(new ShopPurchaseOption(ShopCurrency.VMONEY, hard));
        return options;
    }
}
