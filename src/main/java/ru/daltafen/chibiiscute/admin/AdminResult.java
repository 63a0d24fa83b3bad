/*
 * Sends the acting player a PacketAdminResultS2C carrying a success or failure message, which
 * AdminToastClient shows as a toast on the client.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.packets.PacketAdminResultS2C;

/**
 * Сервер отвечает актору результатом административной операции.
 */
public final class AdminResult {

    private AdminResult() {
    }

    public static void ok(@Nonnull class_3222 player, @Nonnull String message) {
        NetworkHandler.sendToClient(PacketAdminResultS2C.ok(message), player);
    }

    public static void fail(@Nonnull class_3222 player, @Nonnull String message) {
        NetworkHandler.sendToClient(PacketAdminResultS2C.fail(message), player);
    }

    /**
     * A failure with a fixed "no permission" text, used by the admin handlers when a node check
     * fails.
     */
    public static void noPerm(@Nonnull class_3222 player) {
        fail(player, "Нет прав");
    }
}
