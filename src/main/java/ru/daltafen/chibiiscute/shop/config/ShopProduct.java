package ru.daltafen.chibiiscute.shop.config;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Товар: id, id категории, название, награда, варианты оплаты. */
public record ShopProduct(String id, String category, String displayName, ShopReward reward,
                          List<ShopPurchaseOption> options) {

    /** Вариант оплаты в этой валюте или null, если за неё товар не продаётся. */
    @Nullable
    public ShopPurchaseOption optionFor(@Nonnull ShopCurrency currency) {
        return options.stream().filter(o -> o.currency() == currency).findFirst().orElse(null);
    }
}
