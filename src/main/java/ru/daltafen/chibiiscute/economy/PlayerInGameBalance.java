package ru.daltafen.chibiiscute.economy;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.economy.packets.PacketInGameBalanceS2C;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/**
 * Балансы игроков по валютам (таблица balances в SQLite), никогда не ниже 0.
 * Каждое изменение MONEY отправляется игроку пакетом {@link PacketInGameBalanceS2C}.
 */
public final class PlayerInGameBalance {

    private PlayerInGameBalance() {
    }

    /** Создаёт таблицу балансов (при старте сервера, после PlayerDataDatabase.init). */
    public static void init() {
        if (PlayerDataDatabase.isReady()) {
            PlayerDataDatabase.update("CREATE TABLE IF NOT EXISTS balances (player TEXT NOT NULL,"
                    + " currency TEXT NOT NULL, amount INTEGER NOT NULL, PRIMARY KEY (player, currency))");
        }
    }

    /** Баланс; 0, если записи нет или база не открыта. */
    public static int get(@Nonnull class_3222 player, @Nonnull ShopCurrency currency) {
        if (!PlayerDataDatabase.isReady()) {
            return 0;
        }
        List<Integer> rows = PlayerDataDatabase.query(
                "SELECT amount FROM balances WHERE player = ? AND currency = ?",
                rs -> rs.getInt(1), player.method_5667(), currency);
        return rows.isEmpty() ? 0 : rows.get(0);
    }

    /** Прибавляет amount (отрицательный — списывает, но не ниже 0); возвращает новый баланс. */
    public static synchronized int add(@Nonnull class_3222 player, @Nonnull ShopCurrency currency, int amount) {
        int value = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) get(player, currency) + amount));
        PlayerDataDatabase.update("REPLACE INTO balances (player, currency, amount) VALUES (?, ?, ?)",
                player.method_5667(), currency, value);
        if (currency == ShopCurrency.MONEY) {
            sendTo(player);
        }
        return value;
    }

    /** Списывает amount, если его хватает; иначе ничего не меняет и возвращает false. */
    public static synchronized boolean trySpend(@Nonnull class_3222 player, @Nonnull ShopCurrency currency,
                                                int amount) {
        if (amount < 0 || get(player, currency) < amount) {
            return false;
        }
        add(player, currency, -amount);
        return true;
    }

    /** Отправляет игроку его баланс MONEY (при входе и после изменений). */
    public static void sendTo(@Nonnull class_3222 player) {
        NetworkHandler.sendToClient(PacketInGameBalanceS2C.from(get(player, ShopCurrency.MONEY)), player);
    }
}
