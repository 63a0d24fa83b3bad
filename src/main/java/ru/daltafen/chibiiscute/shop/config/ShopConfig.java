/*
 * Keeps the shop catalog in two static lists that reload fills from shop.json and save writes back
 * after each successful edit. Until reload runs, both lists are empty. Reads return copies or
 * single records. Each edit first finds its position by id through CatalogFiles.indexOf, which
 * throws IllegalArgumentException for an unknown id before anything changes or is saved. When the
 * file is missing, defaults supply one category with three products.
 */
package ru.daltafen.chibiiscute.shop.config;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.utils.CatalogFiles;

/** Каталог магазина ({@code config/chibiiscute/shop.json}): категории и товары; правки сохраняются сразу. */
public final class ShopConfig {

    private static final String FILE = "shop.json";
    private static List<ShopCategory> categories = new ArrayList<>();
    private static List<ShopProduct> products = new ArrayList<>();

    /** Содержимое shop.json. */
    private record Catalog(List<ShopCategory> categories, List<ShopProduct> products) {
    }

    private ShopConfig() {
    }

    /**
     * The lists are copied into ArrayLists because the loaded catalog may hold immutable lists
     * (defaults uses List.of), and the edit methods change these lists in place.
     */
    public static void reload() {
        Catalog c = CatalogFiles.load(FILE, Catalog.class, ShopConfig::defaults);
        categories = new ArrayList<>(c.categories());
        products = new ArrayList<>(c.products());
    }

    @Nonnull
    public static List<ShopCategory> getCategories() {
        // Returns a snapshot, so callers can't change the catalog through it and later edits don't
        // show in it.
        return List.copyOf(categories);
    }

    @Nonnull
    public static List<ShopProduct> getProducts() {
        return List.copyOf(products);
    }

    @Nullable
    public static ShopProduct getProduct(@Nonnull String id) {
        // Linear scan that returns null for an unknown id, unlike the edit methods, which throw.
        return products.stream().filter(p -> p.id().equals(id)).findFirst().orElse(null);
    }

    public static void moveCategory(@Nonnull String id, int delta) {
        CatalogFiles.move(categories, categoryIndex(id), delta);
        save();
    }

    public static void updateCategoryTitle(@Nonnull String id, @Nonnull String title) {
        int i = categoryIndex(id);
        // Records are immutable, so the category is rebuilt with the new title and its old icon.
        categories.set(i, new ShopCategory(id, title, categories.get(i).icon()));
        save();
    }

    /** Удаляет категорию вместе с её товарами. */
    public static void removeCategory(@Nonnull String id) {
        categories.remove(categoryIndex(id));
        // Products are dropped only after the category was found; an unknown id throws in
        // categoryIndex and nothing is removed.
        products.removeIf(p -> p.category().equals(id));
        save();
    }

    public static void removeProduct(@Nonnull String id) {
        products.remove(productIndex(id));
        save();
    }

    /**
     * options replaces the whole list; an empty list, as fromCommandPrices(0, 0) gives, leaves the
     * product with no price at all.
     */
    public static void updateProductPrices(@Nonnull String id, @Nonnull List<ShopPurchaseOption> options) {
        int i = productIndex(id);
        ShopProduct p = products.get(i);
        products.set(i, new ShopProduct(id, p.category(), p.displayName(), p.reward(), options));
        save();
    }

    /** Сдвигает товар среди товаров его категории. */
    public static void moveProduct(@Nonnull String id, int delta) {
        // All categories share one list, so the move is done on this category's products alone and
        // then written back to their slots. Example: for [a1, b1, a2, a3], moving a2 by -1 gives
        // slots [0, 2, 3] and same [a1, a2, a3], which becomes [a2, a1, a3]; the list ends as [a2,
        // b1, a1, a3], and b1 is skipped over.
        int i = productIndex(id);
        List<Integer> slots = new ArrayList<>();
        List<ShopProduct> same = new ArrayList<>();
        for (int k = 0; k < products.size(); k++) {
            if (products.get(k).category().equals(products.get(i).category())) {
                slots.add(k);
                same.add(products.get(k));
            }
        }
        CatalogFiles.move(same, slots.indexOf(i), delta);
        for (int k = 0; k < slots.size(); k++) products.set(slots.get(k), same.get(k));
        save();
    }

    /** Drag &amp; drop: товары {@code id} и {@code otherId} меняются местами. */
    public static void swapProducts(@Nonnull String id, @Nonnull String otherId) {
        int i = productIndex(id);
        int j = productIndex(otherId);
        // The inner set returns the old element at j, and that element is stored at i; when both
        // ids are the same, nothing changes.
        products.set(i, products.set(j, products.get(i)));
        save();
    }

    private static int categoryIndex(String id) {
        return CatalogFiles.indexOf(categories, ShopCategory::id, id, "Категория не найдена");
    }

    private static int productIndex(String id) {
        return CatalogFiles.indexOf(products, ShopProduct::id, id, "Товар не найден");
    }

    /**
     * CatalogFiles.save only logs a write failure, so the change stays in memory even if the file
     * was not updated.
     */
    private static void save() {
        CatalogFiles.save(FILE, new Catalog(categories, products));
    }

    @Nonnull
    private static Catalog defaults() {
        KitItem chest = KitItem.of(new class_1799(class_1802.field_8106));
        return new Catalog(List.of(new ShopCategory("main", "Основное", chest.item())), List.of(
                new ShopProduct("diamonds", "main", "Алмазы", new ShopReward(ShopReward.ShopRewardType.ITEMS,
                        List.of(KitItem.of(new class_1799(class_1802.field_8477, 2))), "", 0, 0),
                        PurchaseOptionsFormat.fromCommandPrices(200, 2)),
                new ShopProduct("case_default", "main", "Обычный кейс", new ShopReward(
                        ShopReward.ShopRewardType.CASE, List.of(), "default", 1, 0),
                        PurchaseOptionsFormat.fromCommandPrices(0, 5)),
                new ShopProduct("money_1000", "main", "1000 монет", new ShopReward(
                        ShopReward.ShopRewardType.INGAME_MONEY, List.of(), "", 0, 1000),
                        PurchaseOptionsFormat.fromCommandPrices(0, 10))));
    }
}
