package ru.daltafen.chibiiscute.atm.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Клиент → сервер: обменять {@code amount} VMONEY на игровую валюту по курсу банкомата.
 */
public final class PacketAtmExchangeC2S {
    public final int amount;

    public PacketAtmExchangeC2S(int amount) {
        this.amount = amount;
    }

    public PacketAtmExchangeC2S(@Nonnull class_2540 buf) {
        this(buf.method_10816());
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10804(amount);
    }
}
