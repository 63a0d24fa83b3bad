/*
 * Shared Gson load and save for JSON catalogs in the mod's folder under the Fabric config
 * directory, plus index lookup and move helpers for catalog lists. load falls back to defaults for
 * a missing, broken or empty file, and save only logs failures, so file problems don't throw from
 * either. indexOf and move report a bad id or move with IllegalArgumentException, which ShopConfig
 * lets reach its callers.
 */
package ru.daltafen.chibiiscute.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.fabricmc.loader.api.FabricLoader;

import ru.daltafen.chibiiscute.ChibiIsCute;

/**
 * Общее для каталогов (cases.json, kits.json, shop.json в {@code config/chibiiscute/}): чтение/запись
 * Gson и правила поиска/перемещения элементов списка.
 */
public final class CatalogFiles {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private CatalogFiles() {
    }

    private static Path path(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(ChibiIsCute.MOD_ID).resolve(name);
    }

    /** Читает файл; нет файла — записывает умолчания; битый файл — пишет в лог и берёт умолчания. */
    @Nonnull
    public static <T> T load(@Nonnull String name, @Nonnull Type type, @Nonnull Supplier<T> defaults) {
        Path file = path(name);
        // A missing file is created from defaults, while a broken file falls to the catch below
        // and is left unchanged on disk.
        if (!Files.exists(file)) {
            T value = defaults.get();
            save(name, value);
            return value;
        }
        try {
            T value = GSON.fromJson(Files.readString(file), type);
            // Gson returns null for empty input; throwing here sends that case into the same
            // fallback as a parse error.
            if (value != null) return value;
            throw new IllegalStateException("файл пуст");
        } catch (Exception e) {
            ChibiIsCute.LOGGER.error("Битый файл {}: {}; используются значения по умолчанию", file, e.toString());
            return defaults.get();
        }
    }

    public static void save(@Nonnull String name, @Nonnull Object value) {
        Path file = path(name);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(value));
        } catch (Exception e) {
            ChibiIsCute.LOGGER.error("Не удалось сохранить {}: {}", file, e.toString());
        }
    }

    /** Индекс элемента с данным id, иначе IllegalArgumentException с сообщением {@code notFound}. */
    public static <T> int indexOf(@Nonnull List<T> list, @Nonnull Function<T, String> id, String key,
                                  @Nonnull String notFound) {
        for (int i = 0; i < list.size(); i++) {
            if (id.apply(list.get(i)).equals(key)) return i;
        }
        throw new IllegalArgumentException(notFound + ": " + key);
    }

    /** Сдвигает элемент {@code index} на {@code delta}; за край списка — IllegalArgumentException. */
    public static <T> void move(@Nonnull List<T> list, int index, int delta) {
        int target = index + delta;
        // A delta of 0 is refused as well as a move past either end. Example: with size 3, index 2
        // and delta 1, the target is 3, so it throws; index 2 with delta -2 moves the element to
        // the front.
        if (delta == 0 || target < 0 || target >= list.size()) {
            throw new IllegalArgumentException("Дальше перемещать некуда");
        }
        // The target stays correct after the removal shifts later elements down: in [a, b, c],
        // moving a by +1 removes a to give [b, c], then inserts it at 1 for [b, a, c].
        list.add(target, list.remove(index));
    }
}
