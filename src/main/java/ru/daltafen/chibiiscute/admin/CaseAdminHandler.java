/*
 * Applies one case-admin request from a client packet. Each action first checks its own permission
 * node and replies noPerm if it is denied. Otherwise it changes RouletteCasesConfig, sends the
 * full case catalog to every player, and reports success to the actor. Exceptions from the config
 * are turned into failure replies, so none propagates out of handle.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.packets.PacketCaseAdminC2S;
import ru.daltafen.chibiiscute.roulette.config.RouletteCasesConfig;

/**
 * Админ-операции над кейсами.
 *
 * <p>Действия:
 * <ul>
 *   <li>MOVE_CASE  — переместить кейс в каталоге</li>
 *   <li>SET_TITLE  — переименовать кейс</li>
 *   <li>DELETE_CASE — удалить кейс целиком</li>
 *   <li>SET_WEIGHT — назначить вес для предмета в кейсе</li>
 *   <li>REMOVE_ITEM — убрать предмет из кейса</li>
 * </ul>
 */
public final class CaseAdminHandler {

    private CaseAdminHandler() {
    }

    public static void handle(@Nonnull PacketCaseAdminC2S pkt, @Nonnull class_3222 player) {
        try {
            // Any action without a branch falls to the empty default, which changes nothing and
            // sends no reply.
            switch (pkt.action) {
                case MOVE_CASE -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.CASE_REORDER)) {
                        AdminResult.noPerm(player); return;
                    }
                    // deltaOrWeight is used here as the move offset, and in SET_WEIGHT as the new
                    // weight.
                    RouletteCasesConfig.moveCase(pkt.caseId, pkt.deltaOrWeight);
                    // The broadcast and the ok reply run only if the config call returned
                    // normally; if it throws, control jumps to the catch blocks and neither is
                    // sent.
                    AdminCatalogBroadcast.cases(player.field_13995);
                    AdminResult.ok(player, "Кейс перемещён");
                }
                case SET_TITLE -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.CASE_EDIT_TITLE)) {
                        AdminResult.noPerm(player); return;
                    }
                    RouletteCasesConfig.updateCaseTitle(pkt.caseId, pkt.title);
                    AdminCatalogBroadcast.cases(player.field_13995);
                    AdminResult.ok(player, "Название кейса обновлено");
                }
                case DELETE_CASE -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.CASE_DELETE)) {
                        AdminResult.noPerm(player); return;
                    }
                    RouletteCasesConfig.removeCase(pkt.caseId);
                    AdminCatalogBroadcast.cases(player.field_13995);
                    AdminResult.ok(player, "Кейс удалён");
                }
                case SET_WEIGHT -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.CASE_ITEM_WEIGHT)) {
                        AdminResult.noPerm(player); return;
                    }
                    RouletteCasesConfig.setItemWeight(pkt.caseId, pkt.itemIndex, pkt.deltaOrWeight);
                    AdminCatalogBroadcast.cases(player.field_13995);
                    AdminResult.ok(player, "Вес обновлён");
                }
                case REMOVE_ITEM -> {
                    if (!AdminPermissions.allowed(player, AdminPermissions.CASE_ITEM_REMOVE)) {
                        AdminResult.noPerm(player); return;
                    }
                    RouletteCasesConfig.removeItem(pkt.caseId, pkt.itemIndex);
                    AdminCatalogBroadcast.cases(player.field_13995);
                    AdminResult.ok(player, "Предмет удалён");
                }
                default -> {
                }
            }
        } catch (IllegalStateException e) {
            // Illegal-state and illegal-argument errors pass their own message to the actor, or
            // the generic "error" text when the message is null.
            AdminResult.fail(player, e.getMessage() != null ? e.getMessage() : "Ошибка");
        } catch (IllegalArgumentException e) {
            AdminResult.fail(player, e.getMessage() != null ? e.getMessage() : "Ошибка");
        } catch (Exception e) {
            // Any other exception is reported with a prefix followed by its message, which prints
            // as "null" when there is none.
            AdminResult.fail(player, "Ошибка: " + e.getMessage());
        }
    }
}
