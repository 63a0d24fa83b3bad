/*
 * Client-side holder of the case catalog sent by the server. update replaces the list with an
 * immutable copy and then runs the single registered listener, so a screen can re-read getCases or
 * getCaseById after each refresh.
 */
package ru.daltafen.chibiiscute.roulette;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.roulette.config.RouletteCaseDefinition;

/** Клиент: каталог кейсов, пришедший с сервера; слушатель вызывается после каждого обновления. */
public final class RouletteClientCases {

    private static List<RouletteCaseDefinition> cases = List.of();
    @Nullable
    private static Runnable listener;

    private RouletteClientCases() {
    }

    @Nonnull
    public static List<RouletteCaseDefinition> getCases() {
        return cases;
    }

    @Nullable
    public static RouletteCaseDefinition getCaseById(@Nullable String id) {
        // This is a linear search. A null or unknown id gives null, because a case's non-null id
        // never equals null.
        return cases.stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
    }

    public static void setListener(@Nullable Runnable l) {
        listener = l;
    }

    public static void update(@Nonnull List<RouletteCaseDefinition> list) {
        cases = List.copyOf(list);
        if (listener != null) listener.run();
    }
}
