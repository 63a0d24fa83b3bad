/*
 * Works out on the server which admin actions a player may perform, and keeps on the client the
 * last set the server sent. forPlayer asks AdminPermissions once per action flag and reads a
 * weight from LuckPermsPlatform, raising it to at least 1000 when method_5687(2) is true.
 * updateClient stores a received set, and client() then returns it. A separate client-side flag
 * records whether the admin tab view is held open. Both static fields are volatile, so a write on
 * one thread is visible to readers on another.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.handlers.luckperms.LuckPermsPlatform;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/**
 * Возможности админа — вычисляются на сервере, кэшируются на клиенте.
 * Права проверяются через AdminPermissions, вес берётся из LuckPerms.
 * Для OP вес не меньше 1000.
 */
public final class AdminCaps {

    /** Набор доступных админ-функций и вес смотрящего игрока. */
    public record Caps(
            boolean tabKick,
            boolean tabBan,
            boolean tabBanHwid,
            boolean shopEditPrice,
            boolean shopEditCategoryTitle,
            boolean shopReorderCategory,
            boolean shopReorderProduct,
            boolean shopDeleteCategory,
            boolean shopDeleteProduct,
            boolean caseEditTitle,
            boolean caseReorder,
            boolean caseDelete,
            boolean caseItemWeight,
            boolean caseItemRemove,
            boolean kitEditTitle,
            boolean kitReorder,
            boolean kitDelete,
            int viewerWeight
    ) {
        /**
         * NONE is the starting value before any server update: every flag is false and the weight
         * is 0, so all four any* checks return false.
         */
        public static final Caps NONE = new Caps(
                false, false, false,
                false, false, false,
                false, false, false,
                false, false, false,
                false, false,
                false, false, false,
                0
        );

        /**
         * True as soon as any one of the three tab flags is set. anyShop works the same way over
         * the six shop flags.
         */
        public boolean anyTab() { return tabKick || tabBan || tabBanHwid; }
        public boolean anyShop() {
            return shopEditPrice || shopEditCategoryTitle || shopReorderCategory || shopReorderProduct
                    || shopDeleteCategory || shopDeleteProduct;
        }

        /** True, если хоть одна админ-функция для кейсов доступна. */
        public boolean anyCase() {
            return caseEditTitle || caseReorder || caseDelete || caseItemWeight || caseItemRemove;
        }

        /** True, если хоть одна админ-функция для китов доступна. */
        public boolean anyKit() {
            return kitEditTitle || kitReorder || kitDelete;
        }
    }

    /**
     * Starts as NONE so client() never returns null before the first update. updateClient replaces
     * the whole record at once, so readers see either the old set or the new one, never a mix.
     */
    private static volatile Caps CLIENT = Caps.NONE;

    private AdminCaps() {
    }

    /** Серверный способ — вычисляет возможности игрока. */
    public @Nonnull static Caps forPlayer(@Nonnull class_3222 player) {
        // The weight stays 0 if LuckPermsPlatform.resolve returns null or throws anything, because
        // every Throwable there is swallowed.
        int weight = 0;
        try {
            PlayerInfoObj info = LuckPermsPlatform.resolve(player);
            if (info != null) weight = info.getWeight();
        } catch (Throwable ignored) {
        }
        // Example: a weight of 250 with method_5687(2) true becomes 1000, while a weight of 1500
        // is kept as it is.
        if (player.method_5687(2) && weight < 1000) {
            weight = Math.max(weight, 1000);
        }
        // Each flag is a separate AdminPermissions.allowed call. A player passing method_5687(2)
        // gets every flag true, while for others a LuckPerms error turns only the affected flag
        // false.
        return new Caps(
                AdminPermissions.allowed(player, AdminPermissions.TAB_KICK),
                AdminPermissions.allowed(player, AdminPermissions.TAB_BAN),
                AdminPermissions.allowed(player, AdminPermissions.TAB_BAN_HWID),
                AdminPermissions.allowed(player, AdminPermissions.SHOP_EDIT_PRICE),
                AdminPermissions.allowed(player, AdminPermissions.SHOP_EDIT_CATEGORY_TITLE),
                AdminPermissions.allowed(player, AdminPermissions.SHOP_REORDER_CATEGORY),
                AdminPermissions.allowed(player, AdminPermissions.SHOP_REORDER_PRODUCT),
                AdminPermissions.allowed(player, AdminPermissions.SHOP_DELETE_CATEGORY),
                AdminPermissions.allowed(player, AdminPermissions.SHOP_DELETE_PRODUCT),
                AdminPermissions.allowed(player, AdminPermissions.CASE_EDIT_TITLE),
                AdminPermissions.allowed(player, AdminPermissions.CASE_REORDER),
                AdminPermissions.allowed(player, AdminPermissions.CASE_DELETE),
                AdminPermissions.allowed(player, AdminPermissions.CASE_ITEM_WEIGHT),
                AdminPermissions.allowed(player, AdminPermissions.CASE_ITEM_REMOVE),
                AdminPermissions.allowed(player, AdminPermissions.KIT_EDIT_TITLE),
                AdminPermissions.allowed(player, AdminPermissions.KIT_REORDER),
                AdminPermissions.allowed(player, AdminPermissions.KIT_DELETE),
                weight
        );
    }

    /** Клиентский способ — сохраняет полученные от сервера возможности. */
    public static void updateClient(@Nonnull Caps caps) {
        CLIENT = caps;
    }

    public @Nonnull static Caps client() {
        return CLIENT;
    }

    /** Удерживается ли Tab админом — клиентский флаг. */
    private static volatile boolean holdTabOpen;

    /**
     * Set on the client independently of Caps, and read back through isHoldTabOpen.
     */
    public static void setHoldTabOpen(boolean hold) {
        holdTabOpen = hold;
    }

    public static boolean isHoldTabOpen() {
        return holdTabOpen;
    }
}
