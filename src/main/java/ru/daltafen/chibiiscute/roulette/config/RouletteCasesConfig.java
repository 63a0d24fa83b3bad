/*
 * Server-side case catalog loaded from cases.json through CatalogFiles, with defaults() supplied
 * as the fallback list. Every editing method finds the case by id through index and rebuilds the
 * immutable record with the change. It then writes the whole list back to the file at once.
 */
package ru.daltafen.chibiiscute.roulette.config;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1799;

import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.roulette.RouletteRewards;
import ru.daltafen.chibiiscute.utils.CatalogFiles;

/**
 * Каталог кейсов ({@code config/chibiiscute/cases.json}); правки сохраняются сразу.
 * Кейс по умолчанию содержит список {@link RouletteRewards}.
 */
public final class RouletteCasesConfig {

    private static final String FILE = "cases.json";
    /**
     * The list held here is mutable. getCases hands out copies so outside code cannot alter it.
     */
    private static List<RouletteCaseDefinition> cases = new ArrayList<>();

    private RouletteCasesConfig() {
    }

    public static void reload() {
        // The result is wrapped in a new ArrayList so the move, set and remove edits below work
        // whatever list type the loader returns.
        cases = new ArrayList<>(CatalogFiles.load(FILE,
                new TypeToken<List<RouletteCaseDefinition>>() { }.getType(), RouletteCasesConfig::defaults));
    }

    @Nonnull
    public static List<RouletteCaseDefinition> getCases() {
        return List.copyOf(cases);
    }

    @Nullable
    public static RouletteCaseDefinition getCase(@Nonnull String id) {
        return cases.stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
    }

    public static void moveCase(@Nonnull String id, int delta) {
        CatalogFiles.move(cases, index(id), delta);
        CatalogFiles.save(FILE, cases);
    }

    public static void updateCaseTitle(@Nonnull String id, @Nonnull String title) {
        int i = index(id);
        cases.set(i, new RouletteCaseDefinition(id, title, cases.get(i).items()));
        CatalogFiles.save(FILE, cases);
    }

    public static void removeCase(@Nonnull String id) {
        cases.remove(index(id));
        CatalogFiles.save(FILE, cases);
    }

    public static void setItemWeight(@Nonnull String id, int itemIndex, int weight) {
        // The weight is checked before editItems, so a rejected weight leaves both the list and
        // the file unchanged. pickWeighted treats non-positive weights as never drawn, but this
        // editor never stores them.
        if (weight <= 0) throw new IllegalArgumentException("Вес должен быть больше нуля");
        editItems(id, itemIndex, items -> {
            RouletteCaseDefinition.Item it = items.get(itemIndex);
            items.set(itemIndex, new RouletteCaseDefinition.Item(it.item(), it.count(), weight));
        });
    }

    public static void removeItem(@Nonnull String id, int itemIndex) {
        editItems(id, itemIndex, items -> items.remove(itemIndex));
    }

    private static void editItems(String id, int itemIndex,
                                  Consumer<List<RouletteCaseDefinition.Item>> edit) {
        int i = index(id);
        // Items are copied because the record's list may be immutable. The edit runs on the copy,
        // which then goes into a new record that replaces the old one.
        List<RouletteCaseDefinition.Item> items = new ArrayList<>(cases.get(i).items());
        if (itemIndex < 0 || itemIndex >= items.size()) {
            throw new IllegalArgumentException("Нет предмета с номером " + itemIndex);
        }
        edit.accept(items);
        cases.set(i, new RouletteCaseDefinition(id, cases.get(i).title(), items));
        CatalogFiles.save(FILE, cases);
    }

    private static int index(String id) {
        // Finds the position of the case by id, passing a not-found message along for an unknown
        // id.
        return CatalogFiles.indexOf(cases, RouletteCaseDefinition::id, id, "Кейс не найден");
    }

    @Nonnull
    private static List<RouletteCaseDefinition> defaults() {
        List<RouletteCaseDefinition.Item> items = new ArrayList<>();
        for (class_1799 stack : RouletteRewards.displayList()) {
            KitItem it = KitItem.of(stack);
            // Each reward in the display list becomes an item with weight 10. With four rewards,
            // each has a 10/40 = 25% chance.
            items.add(new RouletteCaseDefinition.Item(it.item(), it.count(), 10));
        }
        return new ArrayList<>(List.of(new RouletteCaseDefinition("default", "Обычный кейс", items)));
    }
}
