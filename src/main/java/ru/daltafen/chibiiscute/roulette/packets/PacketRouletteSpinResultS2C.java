/*
 * Server answer to a spin: the case id, the won item index and the player's updated case counts.
 * The counts reuse the format of PacketRoulettePlayerCasesS2C and follow the first two fields.
 */
package ru.daltafen.chibiiscute.roulette.packets;

import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.roulette.RouletteClientPlayerCases;

/**
 * Сервер → клиент: итог прокрутки — выпавший индекс предмета кейса и новые количества кейсов.
 */
public final class PacketRouletteSpinResultS2C {
    public final String caseId;
    public final int wonIndex;
    public final Map<String, Integer> counts;

    public PacketRouletteSpinResultS2C(@Nonnull String caseId, int wonIndex, @Nonnull Map<String, Integer> counts) {
        this.caseId = caseId;
        this.wonIndex = wonIndex;
        this.counts = counts;
    }

    public PacketRouletteSpinResultS2C(@Nonnull class_2540 buf) {
        this(buf.method_10800(64), buf.method_10816(), PacketRoulettePlayerCasesS2C.readCounts(buf));
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10788(caseId, 64);
        buf.method_10804(wonIndex);
        PacketRoulettePlayerCasesS2C.writeCounts(buf, counts);
    }

    public void handleClient() {
        // Runs on the client thread. onSpinResult stores the counts and passes the result to the
        // screen listener, whereas the plain counts packet passes null.
        class_310.method_1551().execute(() -> RouletteClientPlayerCases.onSpinResult(caseId, wonIndex, counts));
    }
}
