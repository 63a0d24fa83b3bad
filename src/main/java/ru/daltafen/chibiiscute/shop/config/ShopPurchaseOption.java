package ru.daltafen.chibiiscute.shop.config;

/** Способ покупки товара: валюта и цена за штуку. */
public record ShopPurchaseOption(ShopCurrency currency, int price) {
}
