/*
 * Client-side copy of the shop catalog. update swaps in immutable copies of both the categories
 * and the products, then runs the one registered listener.
 */
package ru.daltafen.chibiiscute.shop;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.shop.config.ShopCategory;
import ru.daltafen.chibiiscute.shop.config.ShopProduct;

/** Клиент: каталог магазина, пришедший с сервера; слушатель вызывается после каждого обновления. */
public final class ShopClientCatalog {

    private static List<ShopCategory> categories = List.of();
    private static List<ShopProduct> products = List.of();
    @Nullable
    private static Runnable listener;

    private ShopClientCatalog() {
    }

    @Nonnull
    public static List<ShopCategory> getCategories() {
        return categories;
    }

    /** Все товары в порядке каталога (категория товара — {@link ShopProduct#category()}). */
    @Nonnull
    public static List<ShopProduct> getProducts() {
        return products;
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    public static void setListener(@Nullable Runnable l) {
        listener = l;
    }

    public static void update(@Nonnull List<ShopCategory> newCategories, @Nonnull List<ShopProduct> newProducts) {
        categories = List.copyOf(newCategories);
        // Both lists are set before the listener runs, so a listener reading getCategories and
        // getProducts sees the new pair.
        products = List.copyOf(newProducts);
        if (listener != null) listener.run();
    }
}
