package ru.daltafen.chibiiscute.roulette;

import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Клиент: сколько кейсов у игрока и итог последней прокрутки (от сервера), со слушателем для экрана.
 */
public final class RouletteClientPlayerCases {

    /** Итог прокрутки: кейс и индекс выпавшего предмета. */
    public record SpinResult(@Nonnull String caseId, int wonIndex) {
    }

    private static volatile Map<String, Integer> counts = Map.of();
    private static volatile SpinResult lastSpin;
    @Nullable
    private static Consumer<SpinResult> listener;

    private RouletteClientPlayerCases() {
    }

    /** Сколько кейсов {@code caseId} у игрока. */
    public static int getCount(@Nonnull String caseId) {
        return counts.getOrDefault(caseId, 0);
    }

    /** Итог последней прокрутки или null, если её не было. */
    @Nullable
    public static SpinResult getLastSpin() {
        return lastSpin;
    }

    /** Новые количества с сервера (в потоке клиента). */
    public static void setCounts(@Nonnull Map<String, Integer> newCounts) {
        update(newCounts, null);
    }

    /** Итог прокрутки с сервера (в потоке клиента): слушатель получает его, он же в {@link #getLastSpin()}. */
    public static void onSpinResult(@Nonnull String caseId, int wonIndex, @Nonnull Map<String, Integer> newCounts) {
        lastSpin = new SpinResult(caseId, wonIndex);
        update(newCounts, lastSpin);
    }

    private static void update(Map<String, Integer> newCounts, @Nullable SpinResult spin) {
        counts = Map.copyOf(newCounts);
        if (listener != null) listener.accept(spin);
    }

    /**
     * Слушатель экрана (null — снять): вызывается после каждого обновления с итогом прокрутки
     * или с null, если изменились только количества.
     */
    public static void setListener(@Nullable Consumer<SpinResult> l) {
        listener = l;
    }
}
