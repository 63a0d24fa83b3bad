package ru.daltafen.chibiiscute.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/**
 * Награда за онлайн: считает секунды в игре каждого игрока и за каждый интервал из настроек
 * начисляет MONEY с сообщением в чат. Счётчики хранятся в таблице playtime и сохраняются при остановке.
 */
public final class PlaytimeRewardHandler {

    private static final Map<UUID, Integer> SECONDS = new HashMap<>();
    private static int ticks;

    private PlaytimeRewardHandler() {
    }

    /** Загружает счётчики (при старте сервера). */
    public static void init() {
        SECONDS.clear();
        ticks = 0;
        if (!PlayerDataDatabase.isReady()) {
            return;
        }
        PlayerDataDatabase.update("CREATE TABLE IF NOT EXISTS playtime (player TEXT PRIMARY KEY,"
                + " seconds INTEGER NOT NULL)");
        PlayerDataDatabase.query("SELECT player, seconds FROM playtime",
                rs -> SECONDS.put(UUID.fromString(rs.getString(1)), rs.getInt(2)));
    }

    /** Каждый тик сервера; раз в секунду прибавляет секунду каждому игроку онлайн. */
    public static void onServerTick(@Nonnull MinecraftServer server) {
        if (++ticks < 20) {
            return;
        }
        ticks = 0;
        int interval = ConfigHandler.playtimeRewardIntervalMinutes * 60;
        int amount = ConfigHandler.playtimeRewardAmount;
        if (interval <= 0 || amount <= 0 || !PlayerDataDatabase.isReady()) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID id = player.method_5667();
            int seconds = SECONDS.merge(id, 1, Integer::sum);
            if (seconds >= interval) {
                SECONDS.put(id, seconds - interval);
                PlayerInGameBalance.add(player, ShopCurrency.MONEY, amount);
                player.method_43496(class_2561.method_43470(
                        "Награда за время в игре: +" + amount + " монет."));
            }
        }
    }

    /** Сохраняет счётчики (при остановке сервера). */
    public static void onServerStopping(@Nonnull MinecraftServer server) {
        if (PlayerDataDatabase.isReady()) {
            SECONDS.forEach((id, seconds) -> PlayerDataDatabase.update(
                    "REPLACE INTO playtime (player, seconds) VALUES (?, ?)", id, seconds));
        }
    }
}
