package ru.daltafen.chibiiscute.roulette;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/**
 * Статистика открытий: сколько раз из кейса выпал каждый предмет, в базе игроков.
 */
public final class RouletteCaseStats {

    private static volatile boolean active;

    private RouletteCaseStats() {
    }

    public static void init() {
        if (!PlayerDataDatabase.isReady()) {
            return;
        }
        PlayerDataDatabase.update("CREATE TABLE IF NOT EXISTS roulette_case_stats (case_id TEXT NOT NULL,"
                + " item_index INTEGER NOT NULL, opens INTEGER NOT NULL, PRIMARY KEY (case_id, item_index))");
        active = true;
    }

    /** Засчитать открытие кейса с выпавшим предметом {@code itemIndex}. */
    public static void record(@Nonnull String caseId, int itemIndex) {
        if (!active) {
            return;
        }
        PlayerDataDatabase.update("INSERT INTO roulette_case_stats (case_id, item_index, opens) VALUES (?, ?, 1)"
                + " ON CONFLICT (case_id, item_index) DO UPDATE SET opens = opens + 1", caseId, itemIndex);
    }

    /** Остановка сервера: больше не писать в закрываемую базу. */
    public static void clear() {
        active = false;
    }
}
