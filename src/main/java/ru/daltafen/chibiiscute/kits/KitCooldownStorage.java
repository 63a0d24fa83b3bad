/*
 * Stores the last claim time, in milliseconds, for each player and kit in the kit_cooldowns table,
 * whose primary key allows one row per pair. KitBadgeResolver loads lastClaims into its cache, and
 * KitsServerHandler calls record on each claim.
 */
package ru.daltafen.chibiiscute.kits;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/** Последняя выдача кита игроку (время в мс), в базе игроков. */
public final class KitCooldownStorage {

    private KitCooldownStorage() {
    }

    public static void init() {
        if (PlayerDataDatabase.isReady()) {
            PlayerDataDatabase.update("CREATE TABLE IF NOT EXISTS kit_cooldowns (player TEXT NOT NULL,"
                    + " kit_id TEXT NOT NULL, claimed_at INTEGER NOT NULL, PRIMARY KEY (player, kit_id))");
        }
    }

    /** Время последней выдачи каждого кита, который игрок брал (id кита → мс). */
    @Nonnull
    public static Map<String, Long> lastClaims(@Nonnull UUID player) {
        Map<String, Long> claims = new HashMap<>();
        // Before the database is ready this returns an empty map, which makes every kit read as
        // ready.
        if (PlayerDataDatabase.isReady()) {
            PlayerDataDatabase.query("SELECT kit_id, claimed_at FROM kit_cooldowns WHERE player = ?",
                    rs -> claims.put(rs.getString(1), rs.getLong(2)), player);
        }
        return claims;
    }

    /** Запомнить выдачу кита. */
    public static void record(@Nonnull UUID player, @Nonnull String kitId, long timeMillis) {
        // REPLACE overwrites the earlier time for the same player and kit.
        PlayerDataDatabase.update("REPLACE INTO kit_cooldowns (player, kit_id, claimed_at) VALUES (?, ?, ?)",
                player, kitId, timeMillis);
    }
}
