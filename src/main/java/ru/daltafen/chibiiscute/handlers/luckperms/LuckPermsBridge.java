package ru.daltafen.chibiiscute.handlers.luckperms;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/** Доступ к LuckPerms: роль игрока и проверка нод. */
public interface LuckPermsBridge {

    PlayerInfoObj resolve(class_3222 player);

    boolean hasPermission(class_3222 player, String node);
}
