/*
 * Client-to-server moderation request to kick, ban or HWID-ban one player, identified by UUID and
 * name, with a reason. The fields travel as action ordinal, UUID, name (up to 64) and reason (up
 * to 256), written by encode in the order the buffer constructor reads them.
 */
package ru.daltafen.chibiiscute.packets;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: модерация игрока (кик / бан / бан по HWID) с причиной.
 */
public final class PacketTabModerateC2S {

    public enum Action { KICK, BAN, BAN_HWID }

    public final Action action;
    public final UUID targetUuid;
    public final String targetName;
    public final String reason;

    public PacketTabModerateC2S(@Nonnull Action action, @Nonnull UUID targetUuid,
                                @Nonnull String targetName, @Nonnull String reason) {
        this.action = action;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // A null reason is stored as an empty string, so a request with no reason still encodes.
        this.reason = reason != null ? reason : "";
    }

    public PacketTabModerateC2S(@Nonnull class_2540 buf) {
        this.action = Action.values()[buf.method_10816()];
        this.targetUuid = buf.method_10790();
        this.targetName = buf.method_10800(64);
        this.reason = buf.method_10800(256);
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10804(action.ordinal());
        buf.method_10797(targetUuid);
        buf.method_10788(targetName, 64);
        buf.method_10788(reason, 256);
    }
}
