package ru.daltafen.chibiiscute.shop;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Защита от частых запросов: не чаще одного запроса игрока за {@link #MIN_INTERVAL_MS}.
 */
public final class RequestGuard {

    public static final long MIN_INTERVAL_MS = 300;

    private static final Map<UUID, Long> LAST = new ConcurrentHashMap<>();

    private RequestGuard() {
    }

    /** True, если запрос можно выполнить (и он засчитан); false — слишком рано после прошлого. */
    public static boolean tryAcquire(@Nonnull UUID player) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(player);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        LAST.put(player, now);
        return true;
    }

    /** Остановка сервера: забыть все метки времени. */
    public static void clear() {
        LAST.clear();
    }
}
