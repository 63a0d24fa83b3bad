/*
 * Client-to-server request for one admin edit on a kit, carrying the Action, the kit id, a move
 * step and a title. The factories set unused fields to 0 or an empty string. encode writes the
 * action ordinal, the id (limit 64), delta and title (limit 128) in the order the buffer
 * constructor reads them.
 */
package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: админ-операция над китом.
 *
 *  - MOVE_KIT    — сдвинуть кит по списку (delta = -1/+1)
 *  - SET_TITLE   — переименовать (title)
 *  - DELETE_KIT  — удалить кит
 */
public final class PacketKitAdminC2S {

    public enum Action {
        MOVE_KIT,     // вверх/вниз в списке (delta = -1 / +1)
        SET_TITLE,    // переименовать кит (title)
        DELETE_KIT    // удалить кит
    }

    public final Action action;
    public final String kitId;
    public final int delta;
    public final String title;

    public PacketKitAdminC2S(@Nonnull Action action, @Nonnull String kitId, int delta, @Nonnull String title) {
        this.action = action;
        this.kitId = kitId;
        this.delta = delta;
        // A null title becomes an empty string so encode is not handed null.
        this.title = title != null ? title : "";
    }

    public PacketKitAdminC2S(@Nonnull class_2540 buf) {
        // The received ordinal indexes Action.values(), so a value outside 0..2 throws
        // ArrayIndexOutOfBoundsException, and both sides need the same enum order.
        this.action = Action.values()[buf.method_10816()];
        this.kitId = buf.method_10800(64);
        this.delta = buf.method_10816();
        this.title = buf.method_10800(128);
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10804(action.ordinal());
        buf.method_10788(kitId, 64);
        buf.method_10804(delta);
        buf.method_10788(title, 128);
    }

    /**
     * The step goes in delta, and the title stays empty.
     */
    @Nonnull public static PacketKitAdminC2S move(@Nonnull String id, int delta) {
        return new PacketKitAdminC2S(Action.MOVE_KIT, id, delta, "");
    }
    @Nonnull public static PacketKitAdminC2S setTitle(@Nonnull String id, @Nonnull String title) {
        return new PacketKitAdminC2S(Action.SET_TITLE, id, 0, title);
    }
    @Nonnull public static PacketKitAdminC2S delete(@Nonnull String id) {
        return new PacketKitAdminC2S(Action.DELETE_KIT, id, 0, "");
    }
}
