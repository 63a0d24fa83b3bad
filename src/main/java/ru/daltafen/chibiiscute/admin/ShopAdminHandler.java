/*
 * Applies one shop-edit request from a client to the server's shop configuration. Each handled
 * action checks its own permission node for the sending player. If the check fails, it replies
 * with a no-permission result and stops. Otherwise it makes one ShopConfig change, broadcasts the
 * shop catalog through the player's server, and replies with a success message. Exceptions from
 * the config calls become a failure reply, so the broadcast happens only after a change returns
 * normally.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.packets.PacketShopAdminC2S;
import ru.daltafen.chibiiscute.shop.config.PurchaseOptionsFormat;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;

public final class ShopAdminHandler {
    private ShopAdminHandler() {}

    /**
     * The packet's fields mean different things per action: id names the category or product,
     * title is a new title or the second argument of a swap, and deltaOrSoft is a move offset or
     * the first price.
     */
    public static void handle(@Nonnull PacketShopAdminC2S pkt, @Nonnull class_3222 player) {
        try {
            switch (pkt.action) {
                case DELETE_CATEGORY -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.SHOP_DELETE_CATEGORY)) {
                        AdminResult.noPerm(player);
                        return;
                    }
                    ShopConfig.removeCategory(pkt.id);
                    AdminCatalogBroadcast.shop(player.field_13995);
                    AdminResult.ok(player, "Категория удалена");
                }
                case DELETE_PRODUCT -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.SHOP_DELETE_PRODUCT)) {
                        AdminResult.noPerm(player);
                        return;
                    }
                    ShopConfig.removeProduct(pkt.id);
                    AdminCatalogBroadcast.shop(player.field_13995);
                    AdminResult.ok(player, "Товар удалён");
                }
                case SET_CATEGORY_TITLE -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.SHOP_EDIT_CATEGORY_TITLE)) {
                        AdminResult.noPerm(player);
                        return;
                    }
                    ShopConfig.updateCategoryTitle(pkt.id, pkt.title);
                    AdminCatalogBroadcast.shop(player.field_13995);
                    AdminResult.ok(player, "Название категории обновлено");
                }
                case SET_PRICES -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.SHOP_EDIT_PRICE)) {
                        AdminResult.noPerm(player);
                        return;
                    }
                    // The two packet numbers are turned into purchase options by
                    // PurchaseOptionsFormat before ShopConfig stores them.
                    ShopConfig.updateProductPrices(pkt.id, PurchaseOptionsFormat.fromCommandPrices(pkt.deltaOrSoft, pkt.hard));
                    AdminCatalogBroadcast.shop(player.field_13995);
                    AdminResult.ok(player, "Цены обновлены");
                }
                case MOVE_CATEGORY -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.SHOP_REORDER_CATEGORY)) {
                        AdminResult.noPerm(player);
                        return;
                    }
                    ShopConfig.moveCategory(pkt.id, pkt.deltaOrSoft);
                    AdminCatalogBroadcast.shop(player.field_13995);
                    AdminResult.ok(player, "Категория перемещена");
                }
                case MOVE_PRODUCT -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.SHOP_REORDER_PRODUCT)) {
                        AdminResult.noPerm(player);
                        return;
                    }
                    // A non-blank title selects a swap with the entry it names. A null, empty or
                    // whitespace-only title falls back to moving by deltaOrSoft.
                    if (pkt.title != null && !pkt.title.isBlank()) {
                        ShopConfig.swapProducts(pkt.id, pkt.title);
                    } else {
                        ShopConfig.moveProduct(pkt.id, pkt.deltaOrSoft);
                    }
                    AdminCatalogBroadcast.shop(player.field_13995);
                    AdminResult.ok(player, "Товар перемещён");
                }
                // Any other action changes nothing, broadcasts nothing and sends no reply.
                default -> {
                }
            }
        } catch (IllegalStateException e) {
            // Illegal state and argument errors show their own message, or the generic text when
            // it is null.
            AdminResult.fail(player, e.getMessage() != null ? e.getMessage() : "Ошибка");
        } catch (IllegalArgumentException e) {
            AdminResult.fail(player, e.getMessage() != null ? e.getMessage() : "Ошибка");
        } catch (Exception e) {
            // Other exceptions get a prefix, and plain string concatenation turns a null message
            // into the prefix followed by "null".
            AdminResult.fail(player, "Ошибка: " + e.getMessage());
        }
    }
}
