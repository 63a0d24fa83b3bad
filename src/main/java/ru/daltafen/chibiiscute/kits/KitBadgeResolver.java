package ru.daltafen.chibiiscute.kits;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.kits.config.KitDefinition;

/** Значок кита для игрока: готов (0) или сколько секунд осталось; выдачи игрока кэшируются. */
public final class KitBadgeResolver {

    private static final Map<UUID, Map<String, Long>> CLAIMS = new ConcurrentHashMap<>();

    private KitBadgeResolver() {
    }

    public static int secondsLeft(@Nonnull UUID player, @Nonnull KitDefinition kit) {
        long last = CLAIMS.computeIfAbsent(player, KitCooldownStorage::lastClaims).getOrDefault(kit.id(), 0L);
        long leftMs = last + kit.cooldownSeconds() * 1000L - System.currentTimeMillis();
        return last <= 0 || leftMs <= 0 ? 0 : (int) ((leftMs + 999) / 1000);
    }

    /** Кит выдан: забыть кэш игрока, чтобы следующий значок прочитал новое время. */
    public static void invalidate(@Nonnull UUID player) {
        CLAIMS.remove(player);
    }

    /** Остановка сервера: очистить кэш. */
    public static void clearState() {
        CLAIMS.clear();
    }
}
