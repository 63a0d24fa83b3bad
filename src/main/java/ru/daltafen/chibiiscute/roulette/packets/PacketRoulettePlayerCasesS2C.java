/*
 * Sends a player's case counts to the client. writeCounts and readCounts hold the shared map
 * format, a size followed by each id with its count. The spin result packet also uses them.
 */
package ru.daltafen.chibiiscute.roulette.packets;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.roulette.RouletteClientPlayerCases;

/**
 * Сервер → клиент: сколько кейсов каждого вида у игрока (id кейса → количество).
 */
public final class PacketRoulettePlayerCasesS2C {
    public final Map<String, Integer> counts;

    public PacketRoulettePlayerCasesS2C(@Nonnull Map<String, Integer> counts) {
        this.counts = counts;
    }

    public PacketRoulettePlayerCasesS2C(@Nonnull class_2540 buf) {
        this(readCounts(buf));
    }

    public void encode(@Nonnull class_2540 buf) {
        writeCounts(buf, counts);
    }

    public void handleClient() {
        // Passed to execute so the update runs on the client thread, as setCounts expects.
        class_310.method_1551().execute(() -> RouletteClientPlayerCases.setCounts(counts));
    }

    static void writeCounts(@Nonnull class_2540 buf, @Nonnull Map<String, Integer> counts) {
        buf.method_10804(counts.size());
        counts.forEach((id, n) -> buf.method_10788(id, 64).method_10804(n));
    }

    @Nonnull
    static Map<String, Integer> readCounts(@Nonnull class_2540 buf) {
        // LinkedHashMap keeps the server's sorted order. A size of 0 or less gives an empty map.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = buf.method_10816(); i > 0; i--) {
            counts.put(buf.method_10800(64), buf.method_10816());
        }
        return counts;
    }
}
