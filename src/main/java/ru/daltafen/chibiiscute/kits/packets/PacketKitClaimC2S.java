/*
 * Carries the id of the kit to claim to KitsServerHandler.handleClaim; encode and the buffer
 * constructor use the same limit of 64.
 */
package ru.daltafen.chibiiscute.kits.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: забрать кит.
 */
public final class PacketKitClaimC2S {
    public final String kitId;

    public PacketKitClaimC2S(@Nonnull String kitId) {
        this.kitId = kitId;
    }

    public PacketKitClaimC2S(@Nonnull class_2540 buf) {
        this(buf.method_10800(64));
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10788(kitId, 64);
    }
}
