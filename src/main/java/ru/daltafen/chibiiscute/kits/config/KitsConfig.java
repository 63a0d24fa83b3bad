/*
 * Holds the kit catalogue in memory and writes the whole list back through CatalogFiles after each
 * edit. reload replaces the list with what CatalogFiles.load returns, passing defaults as the
 * fallback. Readers get a copy or a single match, while moveKit and updateKitTitle find their
 * target through index.
 */
package ru.daltafen.chibiiscute.kits.config;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.daltafen.chibiiscute.utils.CatalogFiles;

/** Каталог китов ({@code config/chibiiscute/kits.json}); правки сохраняются сразу. */
public final class KitsConfig {

    private static final String FILE = "kits.json";
    private static List<KitDefinition> kits = new ArrayList<>();

    private KitsConfig() {
    }

    public static void reload() {
        kits = new ArrayList<>(CatalogFiles.load(FILE, new TypeToken<List<KitDefinition>>() { }.getType(),
                KitsConfig::defaults));
    }

    @Nonnull
    public static List<KitDefinition> getKits() {
        // Returns an unmodifiable snapshot, so callers can't change the catalogue and later edits
        // don't show up in it.
        return List.copyOf(kits);
    }

    @Nullable
    public static KitDefinition getKit(@Nonnull String id) {
        // Linear search that returns the first kit with that id, or null; handleClaim reports null
        // as kit not found.
        return kits.stream().filter(k -> k.id().equals(id)).findFirst().orElse(null);
    }

    public static void moveKit(@Nonnull String id, int delta) {
        CatalogFiles.move(kits, index(id), delta);
        CatalogFiles.save(FILE, kits);
    }

    public static void updateKitTitle(@Nonnull String id, @Nonnull String title) {
        int i = index(id);
        KitDefinition k = kits.get(i);
        // The entry is rebuilt with the same id, cooldown and items and put back at the same
        // position.
        kits.set(i, new KitDefinition(id, title, k.cooldownSeconds(), k.items()));
        CatalogFiles.save(FILE, kits);
    }

    /** false — кита с таким id нет. */
    public static boolean removeKit(@Nonnull String id) {
        if (!kits.removeIf(k -> k.id().equals(id))) return false;
        CatalogFiles.save(FILE, kits);
        return true;
    }

    private static int index(String id) {
        return CatalogFiles.indexOf(kits, KitDefinition::id, id, "Кит не найден");
    }

    @Nonnull
    private static List<KitDefinition> defaults() {
        // One default kit with id start and an 86400-second (24-hour) cooldown.
        return new ArrayList<>(List.of(new KitDefinition("start", "Стартовый", 86400, List.of(
                KitItem.of(new class_1799(class_1802.field_8620, 16)),
                KitItem.of(new class_1799(class_1802.field_8695, 4))))));
    }
}
