/*
 * Handles a shop purchase on the server. A request must pass the rate guard, product lookup,
 * currency option, quantity and price checks. Only then is the money spent and the reward
 * delivered as items, cases or in-game money. Each failed check tells the player why and stops
 * before anything is charged.
 */
package ru.daltafen.chibiiscute.shop;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.economy.RewardDelivery;
import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.roulette.RoulettePlayerCases;
import ru.daltafen.chibiiscute.roulette.RouletteSpinServerHandler;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopProduct;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;
import ru.daltafen.chibiiscute.shop.config.ShopReward;
import ru.daltafen.chibiiscute.shop.packets.PacketShopBuyC2S;

/**
 * Сервер: покупка товара — списать цену × количество и выдать награду × количество.
 */
public final class ShopServerHandler {

    private ShopServerHandler() {
    }

    public static void handleBuy(@Nonnull PacketShopBuyC2S pkt, @Nonnull class_3222 player) {
        UUID id = player.method_5667();
        // The guard is checked first and records the time when it passes. A request that a later
        // check rejects therefore still counts toward the interval.
        if (!RequestGuard.tryAcquire(id)) {
            tell(player, "Слишком часто, подождите немного");
            return;
        }
        ShopProduct product = ShopConfig.getProduct(pkt.productId);
        if (product == null) {
            tell(player, "Товар не найден");
            return;
        }
        ShopPurchaseOption option = product.optionFor(pkt.currency);
        if (option == null) {
            tell(player, "Товар не продаётся за эту валюту");
            return;
        }
        int qty = pkt.quantity;
        // This bound also limits the loop below to at most 64 copies of each reward item.
        if (qty < 1 || qty > 64) {
            tell(player, "Количество должно быть от 1 до 64");
            return;
        }
        // The total is computed as a long so an oversized product is caught. For example, a price
        // of 50,000,000 × 64 = 3,200,000,000 exceeds Integer.MAX_VALUE and is refused instead of
        // being cast to a negative int.
        long total = (long) option.price() * qty;
        if (total > Integer.MAX_VALUE || !PlayerInGameBalance.trySpend(player, pkt.currency, (int) total)) {
            tell(player, "Недостаточно средств");
            return;
        }
        ShopReward reward = product.reward();
        switch (reward.type()) {
            case ITEMS -> {
                List<class_1799> stacks = new ArrayList<>();
                // The whole reward list repeats qty times: a reward of 2 stacks bought ×3 gives 6
                // stacks in one delivery.
                for (int i = 0; i < qty; i++) {
                    for (KitItem item : reward.items()) {
                        stacks.add(item.copyStack());
                    }
                }
                RewardDelivery.giveItems(player.field_13995, id, stacks, "shop:" + product.id());
            }
            case CASE -> {
                // A caseCount below 1 still grants one case per unit bought. sendCounts then
                // pushes the new counts to the client right away.
                RoulettePlayerCases.add(id, reward.caseId(), Math.max(1, reward.caseCount()) * qty);
                RouletteSpinServerHandler.sendCounts(player);
            }
            // Money rewards always go to the MONEY currency, whichever currency was paid.
            case INGAME_MONEY -> PlayerInGameBalance.add(player, ShopCurrency.MONEY, reward.ingameAmount() * qty);
        }
        String name = product.displayName() != null && !product.displayName().isBlank()
                ? product.displayName() : product.id();
        tell(player, "Куплено: " + name + " ×" + qty + " за " + total
                + (pkt.currency == ShopCurrency.MONEY ? " монет" : " донат-монет"));
    }

    /** Остановка сервера: у магазина нет своего состояния (интервалы запросов чистит RequestGuard.clear). */
    public static void clearState() {
    }

    private static void tell(@Nonnull class_3222 player, @Nonnull String message) {
        player.method_7353(class_2561.method_43470(message), true);
    }
}
