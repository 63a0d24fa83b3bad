/*
 * Describes one admin edit on a case, sent from client to server: an Action, the case id, an item
 * index, an int whose meaning depends on the action, and a title. Each static factory fills only
 * the fields its action uses and puts 0 or an empty string in the rest, so the receiver must pick
 * fields by action. encode and the buffer constructor share one field order and string limits of
 * 64 and 128.
 */
package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: админ-операция над кейсом.
 */
public final class PacketCaseAdminC2S {

    public enum Action {
        MOVE_CASE,     // вверх/вниз в меню кейсов (deltaOrWeight = -1 / +1)
        SET_TITLE,     // переименовать кейс (title)
        DELETE_CASE,   // удалить кейс целиком
        SET_WEIGHT,    // итем itemIndex в кейсе получает новый вес (deltaOrWeight = вес)
        REMOVE_ITEM    // удалить итем из кейса (itemIndex)
    }

    public final Action action;
    public final String caseId;
    public final int itemIndex;
    /**
     * Holds the move step for MOVE_CASE and the new weight for SET_WEIGHT; the factories leave it
     * at 0 for the other actions.
     */
    public final int deltaOrWeight;
    public final String title;

    public PacketCaseAdminC2S(@Nonnull Action action, @Nonnull String caseId, int itemIndex,
                              int deltaOrWeight, @Nonnull String title) {
        this.action = action;
        this.caseId = caseId;
        this.itemIndex = itemIndex;
        this.deltaOrWeight = deltaOrWeight;
        this.title = title != null ? title : "";
    }

    public PacketCaseAdminC2S(@Nonnull class_2540 buf) {
        // The ordinal sent by encode indexes Action.values(), so reordering the enum changes what
        // received numbers mean. A value outside 0..4 throws ArrayIndexOutOfBoundsException.
        this.action = Action.values()[buf.method_10816()];
        this.caseId = buf.method_10800(64);
        this.itemIndex = buf.method_10816();
        this.deltaOrWeight = buf.method_10816();
        this.title = buf.method_10800(128);
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10804(action.ordinal());
        buf.method_10788(caseId, 64);
        buf.method_10804(itemIndex);
        buf.method_10804(deltaOrWeight);
        buf.method_10788(title, 128);
    }

    @Nonnull public static PacketCaseAdminC2S move(@Nonnull String id, int delta) {
        return new PacketCaseAdminC2S(Action.MOVE_CASE, id, 0, delta, "");
    }
    @Nonnull public static PacketCaseAdminC2S setTitle(@Nonnull String id, @Nonnull String title) {
        return new PacketCaseAdminC2S(Action.SET_TITLE, id, 0, 0, title);
    }
    @Nonnull public static PacketCaseAdminC2S delete(@Nonnull String id) {
        return new PacketCaseAdminC2S(Action.DELETE_CASE, id, 0, 0, "");
    }
    @Nonnull public static PacketCaseAdminC2S setWeight(@Nonnull String id, int index, int weight) {
        return new PacketCaseAdminC2S(Action.SET_WEIGHT, id, index, weight, "");
    }
    @Nonnull public static PacketCaseAdminC2S removeItem(@Nonnull String id, int index) {
        return new PacketCaseAdminC2S(Action.REMOVE_ITEM, id, index, 0, "");
    }
}
