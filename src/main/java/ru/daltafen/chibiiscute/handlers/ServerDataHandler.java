/*
 * Runs the server's periodic work and the sync done at login and logout. Every tick it advances
 * PlaytimeRewardHandler and counts ticks; every 20 ticks it measures TPS and sends tab data to
 * everyone online. ticks, secondStartNanos and tps are shared static state that onServerStarted
 * resets. sendTabData builds one PacketTabDataS2C and sends it through NetworkHandler, using a
 * plain player entry when LuckPerms gives nothing.
 */
package ru.daltafen.chibiiscute.handlers;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.economy.PlaytimeRewardHandler;
import ru.daltafen.chibiiscute.handlers.luckperms.LuckPermsPlatform;
import ru.daltafen.chibiiscute.kits.KitsServerHandler;
import ru.daltafen.chibiiscute.packets.PacketAdminCapsS2C;
import ru.daltafen.chibiiscute.packets.PacketTabDataS2C;
import ru.daltafen.chibiiscute.roulette.config.RouletteCasesConfig;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteCasesS2C;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;
import ru.daltafen.chibiiscute.shop.packets.PacketShopCatalogS2C;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/**
 * Сервер: TPS, данные таба (раз в секунду и при входе/выходе) и синхронизация игрока при входе.
 */
public final class ServerDataHandler {

    /**
     * tps starts at 20 and is replaced only after the first full 20-tick window.
     */
    private static int ticks;
    private static long secondStartNanos;
    private static double tps = 20.0;

    private ServerDataHandler() {
    }

    public static void onServerStarted(@Nonnull MinecraftServer server) {
        ticks = 0;
        secondStartNanos = System.nanoTime();
        tps = 20.0;
    }

    /** Каждый тик: награда за онлайн; раз в 20 тиков — TPS за прошедшее время и рассылка таба. */
    public static void onServerTick(@Nonnull MinecraftServer server) {
        PlaytimeRewardHandler.onServerTick(server);
        if (++ticks < 20) {
            return;
        }
        long now = System.nanoTime();
        // TPS is ticks per elapsed second, capped at 20. For example, 20 ticks over 1.25e9 ns
        // gives 16.0, while 20 ticks over 0.9e9 ns would give 22.2 and is cut to 20. Math.max(1,
        // ...) keeps the divisor above zero.
        tps = Math.min(20.0, ticks * 1e9 / Math.max(1, now - secondStartNanos));
        ticks = 0;
        secondStartNanos = now;
        // Tab data goes out once per 20-tick window, so how often it is sent follows the measured
        // TPS.
        sendTabData(server, null);
    }

    /** Вход: права админа, каталоги, киты, баланс; всем — новый таб. */
    public static void onPlayerLoggedIn(@Nonnull class_3222 player) {
        NetworkHandler.sendToClient(new PacketAdminCapsS2C(AdminCaps.forPlayer(player)), player);
        NetworkHandler.sendToClient(PacketShopCatalogS2C.from(ShopConfig.getCategories(), ShopConfig.getProducts()),
                player);
        NetworkHandler.sendToClient(PacketRouletteCasesS2C.from(RouletteCasesConfig.getCases()), player);
        KitsServerHandler.sendKitsSync(player);
        PlayerInGameBalance.sendTo(player);
        // All online players get a fresh tab after the player's own sync packets.
        sendTabData(player.field_13995, null);
    }

    /** Выход: остальным — таб без ушедшего игрока. */
    public static void onPlayerLoggedOut(@Nonnull class_3222 player) {
        sendTabData(player.field_13995, player);
    }

    public static void onServerStopping(@Nonnull MinecraftServer server) {
        ticks = 0;
    }

    /** Рассылает всем игрокам (кроме {@code leaving}) данные таба без {@code leaving}. */
    private static void sendTabData(@Nonnull MinecraftServer server, @Nullable class_3222 leaving) {
        List<class_3222> online = new ArrayList<>(server.method_3760().method_14571());
        // Removing leaving keeps that player out of both the listed entries and the recipients.
        online.remove(leaving);
        List<PlayerInfoObj> players = new ArrayList<>();
        for (class_3222 p : online) {
            players.add(info(p));
        }
        // One packet is built and reused for every recipient, so all players see the same list and
        // TPS.
        PacketTabDataS2C packet = new PacketTabDataS2C(players, tps);
        for (class_3222 p : online) {
            NetworkHandler.sendToClient(packet, p);
        }
    }

    private static PlayerInfoObj info(@Nonnull class_3222 player) {
        try {
            PlayerInfoObj info = LuckPermsPlatform.resolve(player);
            if (info != null) {
                return info;
            }
        } catch (RuntimeException e) {
            // LuckPerms не знает игрока — показываем его как обычного игрока
        }
        // Reached when LuckPerms returns null or throws a RuntimeException; the entry uses the
        // plain player role and weight 0.
        return new PlayerInfoObj("player", "Игрок", player.method_7334().getName(), 0);
    }
}
