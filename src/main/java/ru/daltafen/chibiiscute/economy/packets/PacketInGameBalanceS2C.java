/*
 * Carries one in-game currency balance from server to client. encode writes it with method_10804,
 * and decode reads it with method_10816 through the same constructor. handleClient queues
 * InGameClientData.updateBalance on the client's execute queue.
 */
package ru.daltafen.chibiiscute.economy.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.economy.InGameClientData;

/** Баланс в игровой валюте. */
public final class PacketInGameBalanceS2C {

    private final int balance;

    public PacketInGameBalanceS2C(int balance) {
        // Negative values are clamped. For example, -5 is stored as 0, so both sent and decoded
        // balances are never negative.
        this.balance = Math.max(0, balance);
    }

    @Nonnull
    public static PacketInGameBalanceS2C from(int balance) {
        return new PacketInGameBalanceS2C(balance);
    }

    public static void encode(@Nonnull PacketInGameBalanceS2C pkt, @Nonnull class_2540 buf) {
        buf.method_10804(pkt.balance);
    }

    @Nonnull
    public static PacketInGameBalanceS2C decode(@Nonnull class_2540 buf) {
        return new PacketInGameBalanceS2C(buf.method_10816());
    }

    public void handleClient() {
        class_310.method_1551().execute(() -> InGameClientData.updateBalance(balance));
    }
}
