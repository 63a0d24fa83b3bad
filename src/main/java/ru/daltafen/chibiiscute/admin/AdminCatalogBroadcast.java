/*
 * Sends the current shop, case or kit catalog to every connected player after an admin change, so
 * each client's view matches the server config. The shop and case variants build one packet from
 * the config; kits delegate to the kits handler.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.kits.KitsServerHandler;
import ru.daltafen.chibiiscute.roulette.config.RouletteCasesConfig;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteCasesS2C;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;
import ru.daltafen.chibiiscute.shop.packets.PacketShopCatalogS2C;

/**
 * Сервер -> всем игрокам: рассылаем полные каталоги (shop/cases/kits) после
 * каждой успешной админ-операции.
 */
public final class AdminCatalogBroadcast {

    private AdminCatalogBroadcast() {
    }

    public static void shop(@Nonnull MinecraftServer server) {
        // The packet is built once from the current config, and the same object is sent to each
        // player in the loop.
        PacketShopCatalogS2C cat = PacketShopCatalogS2C.from(
                ShopConfig.getCategories(),
                ShopConfig.getProducts()
        );
        // Iterates the player list returned by method_3760().method_14571(); a player who joins
        // afterwards is not included in this send.
        for (class_3222 p : server.method_3760().method_14571()) {
            NetworkHandler.sendToClient(cat, p);
        }
    }

    public static void cases(@Nonnull MinecraftServer server) {
        PacketRouletteCasesS2C cat = PacketRouletteCasesS2C.from(RouletteCasesConfig.getCases());
        for (class_3222 p : server.method_3760().method_14571()) {
            NetworkHandler.sendToClient(cat, p);
        }
    }

    /**
     * Delegates to KitsServerHandler.broadcastKitsSync instead of building a packet here.
     */
    public static void kits(@Nonnull MinecraftServer server) {
        // KitsServerHandler уже умеет рассылать sync - переиспользуем.
        KitsServerHandler.broadcastKitsSync(server);
    }
}
