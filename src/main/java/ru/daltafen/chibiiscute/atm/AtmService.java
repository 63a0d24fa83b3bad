/*
 * Handles a client's request to exchange donation coins (VMONEY) for in-game MONEY at the
 * configured rate, then tells the player the outcome. VMONEY is spent before MONEY is credited, so
 * a refused spend leaves both balances unchanged.
 */
package ru.daltafen.chibiiscute.atm;

import javax.annotation.Nonnull;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.atm.packets.PacketAtmExchangeC2S;
import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;

/**
 * Сервер: банкомат — обмен N VMONEY на N × курс MONEY (курс из config.json).
 */
public final class AtmService {

    private AtmService() {
    }

    public static void handleExchange(@Nonnull PacketAtmExchangeC2S pkt, @Nonnull class_3222 player) {
        int amount = pkt.amount;
        if (amount <= 0) {
            tell(player, "Укажите сумму больше нуля");
            return;
        }
        // The multiplication is done in long so the product cannot wrap; e.g. 30 coins at rate 100
        // give 3000.
        long money = (long) amount * ConfigHandler.atmRate;
        // An oversized payout is refused before trySpend runs, so nothing is debited for it.
        if (money > Integer.MAX_VALUE || !PlayerInGameBalance.trySpend(player, ShopCurrency.VMONEY, amount)) {
            tell(player, "Недостаточно донат-монет");
            return;
        }
        PlayerInGameBalance.add(player, ShopCurrency.MONEY, (int) money);
        tell(player, "Обмен: " + amount + " донат-монет → " + money + " монет");
    }

    /** Остановка сервера: у банкомата нет своего состояния между запросами. */
    public static void clearState() {
    }

    private static void tell(@Nonnull class_3222 player, @Nonnull String message) {
        player.method_7353(class_2561.method_43470(message), true);
    }
}
