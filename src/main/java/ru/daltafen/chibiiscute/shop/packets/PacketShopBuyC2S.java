/*
 * Purchase request of product id, currency and quantity; the buffer constructor reads the fields
 * in the same order that encode writes them.
 */
package ru.daltafen.chibiiscute.shop.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

import ru.daltafen.chibiiscute.shop.config.ShopCurrency;

/**
 * Клиент → сервер: покупка товара за выбранную валюту, количество 1..64.
 */
public final class PacketShopBuyC2S {
    public final String productId;
    public final ShopCurrency currency;
    public final int quantity;

    public PacketShopBuyC2S(@Nonnull String productId, @Nonnull ShopCurrency currency, int quantity) {
        this.productId = productId;
        this.currency = currency;
        this.quantity = quantity;
    }

    public PacketShopBuyC2S(@Nonnull class_2540 buf) {
        // The currency travels as its ordinal, so reordering ShopCurrency changes the format, and
        // an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        this(buf.method_10800(64), ShopCurrency.values()[buf.method_10816()], buf.method_10816());
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10788(productId, 64);
        buf.method_10804(currency.ordinal());
        buf.method_10804(quantity);
    }
}
