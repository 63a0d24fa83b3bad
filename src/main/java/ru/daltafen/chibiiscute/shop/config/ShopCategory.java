/*
 * Category record whose icon is an item id string; resolving it builds a one-item display stack
 * through KitItem on every call.
 */
package ru.daltafen.chibiiscute.shop.config;

import javax.annotation.Nonnull;

import net.minecraft.class_1799;

import ru.daltafen.chibiiscute.kits.config.KitItem;

/** Категория магазина: id, название, id предмета-иконки. */
public record ShopCategory(String id, String title, String icon) {

    @Nonnull
    public class_1799 resolveIconStack() {
        return new KitItem(icon, 1).displayStack();
    }
}
