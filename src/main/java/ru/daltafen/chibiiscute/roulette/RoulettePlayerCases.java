/*
 * Keeps per-player case counts in the roulette_player_cases table of the player database, keyed by
 * player and case id. init creates the table once the database is ready. add upserts and takeOne
 * decrements, while counts reads back the non-zero rows that are sent to the client.
 */
package ru.daltafen.chibiiscute.roulette;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/**
 * Кейсы, которыми владеет игрок (id кейса → количество), в базе игроков.
 */
public final class RoulettePlayerCases {

    private RoulettePlayerCases() {
    }

    public static void init() {
        if (!PlayerDataDatabase.isReady()) {
            return;
        }
        PlayerDataDatabase.update("CREATE TABLE IF NOT EXISTS roulette_player_cases (player TEXT NOT NULL,"
                + " case_id TEXT NOT NULL, count INTEGER NOT NULL, PRIMARY KEY (player, case_id))");
    }

    /** Все кейсы игрока с количеством больше нуля. */
    @Nonnull
    public static Map<String, Integer> counts(@Nonnull UUID player) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        PlayerDataDatabase.query("SELECT case_id, count FROM roulette_player_cases WHERE player = ? AND count > 0"
                + " ORDER BY case_id", rs -> counts.put(rs.getString(1), rs.getInt(2)), player);
        return counts;
    }

    /** Добавить игроку {@code amount} кейсов. */
    public static void add(@Nonnull UUID player, @Nonnull String caseId, int amount) {
        // This is an upsert: a first add of 3 inserts count 3, and a later add of 2 turns it into
        // 5 through excluded.count.
        PlayerDataDatabase.update("INSERT INTO roulette_player_cases (player, case_id, count) VALUES (?, ?, ?)"
                + " ON CONFLICT (player, case_id) DO UPDATE SET count = count + excluded.count", player, caseId, amount);
    }

    /** Забрать один кейс; false — таких кейсов у игрока нет. */
    public static boolean takeOne(@Nonnull UUID player, @Nonnull String caseId) {
        // The count > 0 guard means the update touches no row when the player has none left, so
        // the affected-row count doubles as the success flag. Rows that reach 0 stay in the table,
        // but counts skips them.
        return PlayerDataDatabase.update("UPDATE roulette_player_cases SET count = count - 1"
                + " WHERE player = ? AND case_id = ? AND count > 0", player, caseId) > 0;
    }
}
