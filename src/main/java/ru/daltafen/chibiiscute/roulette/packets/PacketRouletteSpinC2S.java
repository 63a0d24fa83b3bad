/*
 * Client request to open one case, carrying only its id. The same 64 limit must be passed when
 * writing and when reading the id.
 */
package ru.daltafen.chibiiscute.roulette.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: открыть (прокрутить) один кейс.
 */
public final class PacketRouletteSpinC2S {
    public final String caseId;

    public PacketRouletteSpinC2S(@Nonnull String caseId) {
        this.caseId = caseId;
    }

    public PacketRouletteSpinC2S(@Nonnull class_2540 buf) {
        this(buf.method_10800(64));
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10788(caseId, 64);
    }
}
