/*
 * Applies one kit-admin request with the same flow as the case handler: a permission check per
 * action, a change in KitsConfig, a kits resync to all players, then a reply. Deletion reports a
 * missing kit through the boolean from removeKit rather than through an exception.
 * IllegalStateException has no branch of its own here and falls to the generic catch.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.kits.config.KitsConfig;
import ru.daltafen.chibiiscute.packets.PacketKitAdminC2S;

/**
 * Админ-операции над китами.
 */
public final class KitAdminHandler {

    private KitAdminHandler() {
    }

    public static void handle(@Nonnull PacketKitAdminC2S pkt, @Nonnull class_3222 player) {
        try {
            switch (pkt.action) {
                case MOVE_KIT -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.KIT_REORDER)) {
                        AdminResult.noPerm(player); return;
                    }
                    // delta is passed to KitsConfig.moveKit unchanged.
                    KitsConfig.moveKit(pkt.kitId, pkt.delta);
                    AdminCatalogBroadcast.kits(player.field_13995);
                    AdminResult.ok(player, "Кит перемещён");
                }
                case SET_TITLE -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.KIT_EDIT_TITLE)) {
                        AdminResult.noPerm(player); return;
                    }
                    KitsConfig.updateKitTitle(pkt.kitId, pkt.title);
                    AdminCatalogBroadcast.kits(player.field_13995);
                    AdminResult.ok(player, "Название кита обновлено");
                }
                case DELETE_KIT -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.KIT_DELETE)) {
                        AdminResult.noPerm(player); return;
                    }
                    // A false result from removeKit means no kit was removed; the handler replies
                    // with a failure and skips the broadcast.
                    if (!KitsConfig.removeKit(pkt.kitId)) {
                        AdminResult.fail(player, "Кит не найден");
                        return;
                    }
                    AdminCatalogBroadcast.kits(player.field_13995);
                    AdminResult.ok(player, "Кит удалён");
                }
                default -> {
                }
            }
        } catch (IllegalArgumentException e) {
            // The exception's own message is passed through. An IllegalStateException instead
            // reaches the branch below and gets the prefixed text.
            AdminResult.fail(player, e.getMessage() != null ? e.getMessage() : "Ошибка");
        } catch (Exception e) {
            AdminResult.fail(player, "Ошибка: " + e.getMessage());
        }
    }
}
