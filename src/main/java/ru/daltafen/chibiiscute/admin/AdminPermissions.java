/*
 * Decides whether a player may perform a named admin action. The constants are the LuckPerms node
 * names that allowed checks and that AdminCaps and the admin handlers pass in. A player for whom
 * method_5687(2) is true skips the node check entirely. Any throwable from the LuckPerms lookup
 * counts as a denial.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.handlers.luckperms.LuckPermsPlatform;

/**
 * Проверка LuckPerms-нод админ-функций. OP (уровень прав 2 и выше) получает
 * доступ к любой ноде; при ошибке LuckPerms доступ запрещён.
 */
public final class AdminPermissions {

    /**
     * Renaming a node changes which permission the server asks LuckPerms for, so existing grants
     * under the old name would stop matching.
     */
    public static final String TAB_KICK = "chibiiscute.tab.kick";
    public static final String TAB_BAN = "chibiiscute.tab.ban";
    public static final String TAB_BAN_HWID = "chibiiscute.tab.ban_hwid";

    public static final String SHOP_EDIT_PRICE = "chibiiscute.shop.edit.price";
    public static final String SHOP_EDIT_CATEGORY_TITLE = "chibiiscute.shop.edit.category_title";
    public static final String SHOP_REORDER_CATEGORY = "chibiiscute.shop.reorder.category";
    public static final String SHOP_REORDER_PRODUCT = "chibiiscute.shop.reorder.product";
    public static final String SHOP_DELETE_CATEGORY = "chibiiscute.shop.delete.category";
    public static final String SHOP_DELETE_PRODUCT = "chibiiscute.shop.delete.product";

    public static final String CASE_EDIT_TITLE = "chibiiscute.case.edit.title";
    public static final String CASE_REORDER = "chibiiscute.case.reorder";
    public static final String CASE_DELETE = "chibiiscute.case.delete";
    public static final String CASE_ITEM_WEIGHT = "chibiiscute.case.item.weight";
    public static final String CASE_ITEM_REMOVE = "chibiiscute.case.item.remove";

    public static final String KIT_EDIT_TITLE = "chibiiscute.kit.edit.title";
    public static final String KIT_REORDER = "chibiiscute.kit.reorder";
    public static final String KIT_DELETE = "chibiiscute.kit.delete";

    private AdminPermissions() {
    }

    /** Разрешено ли действие: OP — всегда, иначе проверка ноды через LP. */
    public static boolean allowed(@Nonnull class_3222 player, @Nonnull String node) {
        // Checked before LuckPerms, so these players pass even when the LuckPerms lookup would
        // fail.
        if (player.method_5687(2)) return true;
        try {
            return LuckPermsPlatform.hasPermission(player, node);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
