package ru.daltafen.chibiiscute.shop.config;

import java.util.List;

import ru.daltafen.chibiiscute.kits.config.KitItem;

/** Что получает покупатель: предметы, кейсы ({@code caseCount} штук кейса {@code caseId}) или MONEY. */
public record ShopReward(ShopRewardType type, List<KitItem> items, String caseId, int caseCount, int ingameAmount) {

    public enum ShopRewardType { ITEMS, CASE, INGAME_MONEY }

    public ShopReward {
        items = items != null ? items : List.of();
        caseId = caseId != null ? caseId : "";
    }
}
