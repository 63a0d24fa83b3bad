package ru.daltafen.chibiiscute.handlers.luckperms;

import java.util.UUID;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.handlers.luckperms.fabric.LuckPermsPlatformImpl;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/**
 * Общий вход в LuckPerms; вызывает реализацию платформы (в сборке Fabric —
 * {@link LuckPermsPlatformImpl}, как это делает @ExpectPlatform). Без LuckPerms бросает исключение.
 */
public final class LuckPermsPlatform {

    /**
     * Static entry points only; no instances.
     */
    private LuckPermsPlatform() {
    }

    public static PlayerInfoObj resolve(class_3222 player) {
        return LuckPermsPlatformImpl.resolve(player);
    }

    public static boolean hasPermission(class_3222 player, String node) {
        return LuckPermsPlatformImpl.hasPermission(player, node);
    }

    /** Вес LP игрока по UUID, в том числе оффлайн. */
    public static int weight(UUID uuid) {
        return LuckPermsPlatformImpl.weight(uuid);
    }
}
