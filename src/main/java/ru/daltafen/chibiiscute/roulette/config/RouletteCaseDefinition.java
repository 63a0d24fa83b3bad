package ru.daltafen.chibiiscute.roulette.config;

import java.util.List;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.kits.config.KitItem;

/** Кейс из cases.json: id, название, предметы с весами (шанс = вес / сумма весов). */
public record RouletteCaseDefinition(String id, String title, List<Item> items) {

    /** Предмет кейса: id предмета, количество, вес. */
    public record Item(String item, int count, int weight) {
        @Nonnull
        public KitItem stack() {
            return new KitItem(item, count);
        }
    }

    public int itemCount() {
        return items.size();
    }
}
