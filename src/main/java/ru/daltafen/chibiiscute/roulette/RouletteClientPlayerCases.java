package ru.daltafen.chibiiscute.roulette;

import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Клиент: сколько кейсов у игрока (от сервера), со слушателем для экрана: ему же — итог прокрутки.
 */
public final class RouletteClientPlayerCases {

    /** Итог прокрутки: кейс и индекс выпавшего предмета. */
    public record SpinResult(@Nonnull String caseId, int wonIndex) {
    }

    private static volatile Map<String, Integer> counts = Map.of();
    @Nullable
    private static Consumer<SpinResult> listener;

    private RouletteClientPlayerCases() {
    }

    /** Сколько кейсов {@code caseId} у игрока. */
    public static int getCount(@Nonnull String caseId) {
        return counts.getOrDefault(caseId, 0);
    }

    /** Новые количества с сервера (в потоке клиента). */
    public static void setCounts(@Nonnull Map<String, Integer> newCounts) {
        update(newCounts, null);
    }

    /** Итог прокрутки с сервера (в потоке клиента): слушатель получает его. */
    public static void onSpinResult(@Nonnull String caseId, int wonIndex, @Nonnull Map<String, Integer> newCounts) {
        update(newCounts, new SpinResult(caseId, wonIndex));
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
