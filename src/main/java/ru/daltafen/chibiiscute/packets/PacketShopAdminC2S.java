package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: админ-операция над магазином.
 *
 *  - MOVE_CATEGORY  — сдвинуть категорию (id, delta)
 *  - MOVE_PRODUCT   — сдвинуть товар (id, delta) или, если title непуст, переставить товар id
 *                     на позицию товара title (drag&drop)
 *  - SET_PRICES     — задать цены (id, soft, hard)
 *  - SET_CATEGORY_TITLE — переименовать категорию (id, title)
 *  - DELETE_CATEGORY — удалить категорию
 *  - DELETE_PRODUCT  — удалить товар
 */
public final class PacketShopAdminC2S {

    /**
     * The ordinal is the wire value, so add actions only at the end. An ordinal past the last
     * constant throws ArrayIndexOutOfBoundsException in decoding.
     */
    public enum Action {
        MOVE_CATEGORY, MOVE_PRODUCT, SET_PRICES, SET_CATEGORY_TITLE, DELETE_CATEGORY, DELETE_PRODUCT
    }

    public final Action action;
    public final String id;
    public final int deltaOrSoft;   // MOVE: delta (-1/+1); SET_PRICES: softCost
    public final int hard;          // SET_PRICES: hardCost
    /**
     * For MOVE_PRODUCT, an empty title means a delta move and a non-empty one names the drag&drop
     * target. moveProduct must keep passing "".
     */
    public final String title;      // SET_CATEGORY_TITLE: название; MOVE_PRODUCT: id другого товара

    public PacketShopAdminC2S(@Nonnull Action action, @Nonnull String id, int deltaOrSoft, int hard,
                              @Nonnull String title) {
        this.action = action;
        this.id = id;
        this.deltaOrSoft = deltaOrSoft;
        this.hard = hard;
        this.title = title != null ? title : "";
    }

    /**
     * Five fields in encode order. The 64 and 128 limits must match encode.
     */
    public PacketShopAdminC2S(@Nonnull class_2540 buf) {
        this.action = Action.values()[buf.method_10816()];
        this.id = buf.method_10800(64);
        this.deltaOrSoft = buf.method_10816();
        this.hard = buf.method_10816();
        this.title = buf.method_10800(128);
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10804(action.ordinal());
        buf.method_10788(id, 64);
        buf.method_10804(deltaOrSoft);
        buf.method_10804(hard);
        buf.method_10788(title, 128);
    }

    @Nonnull public static PacketShopAdminC2S moveCategory(@Nonnull String id, int delta) {
        return new PacketShopAdminC2S(Action.MOVE_CATEGORY, id, delta, 0, "");
    }
    @Nonnull public static PacketShopAdminC2S moveProduct(@Nonnull String id, int delta) {
        return new PacketShopAdminC2S(Action.MOVE_PRODUCT, id, delta, 0, "");
    }
    /** Drag&drop: переставить товар {@code id} на позицию товара {@code otherId}. */
    @Nonnull public static PacketShopAdminC2S swapProduct(@Nonnull String id, @Nonnull String otherId) {
        // Delta is sent as 0, and otherId travels in the title field.
        return new PacketShopAdminC2S(Action.MOVE_PRODUCT, id, 0, 0, otherId);
    }
    @Nonnull public static PacketShopAdminC2S setPrices(@Nonnull String id, int soft, int hard) {
        // soft goes in deltaOrSoft and hard in its own field. The title stays empty.
        return new PacketShopAdminC2S(Action.SET_PRICES, id, soft, hard, "");
    }
    @Nonnull public static PacketShopAdminC2S setCategoryTitle(@Nonnull String id, @Nonnull String title) {
        return new PacketShopAdminC2S(Action.SET_CATEGORY_TITLE, id, 0, 0, title);
    }
    @Nonnull public static PacketShopAdminC2S deleteCategory(@Nonnull String id) {
        return new PacketShopAdminC2S(Action.DELETE_CATEGORY, id, 0, 0, "");
    }
    @Nonnull public static PacketShopAdminC2S deleteProduct(@Nonnull String id) {
        return new PacketShopAdminC2S(Action.DELETE_PRODUCT, id, 0, 0, "");
    }
}
