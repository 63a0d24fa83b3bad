/*
 * Connects the mod's server-side subsystems to Architectury lifecycle, tick and player events.
 * Calling register once subscribes every handler. On start, the three configs are reloaded before
 * the database and the stores initialised after it. On stop, each subsystem is cleared in its own
 * guarded step, some by reflective class name, and the database is shut down only on the later
 * stopped event. Both joining and respawning trigger pending reward delivery.
 */
package ru.daltafen.chibiiscute;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;

import ru.daltafen.chibiiscute.atm.AtmService;
import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.economy.PlaytimeRewardHandler;
import ru.daltafen.chibiiscute.economy.RewardDelivery;
import ru.daltafen.chibiiscute.handlers.ServerDataHandler;
import ru.daltafen.chibiiscute.handlers.ServerPacketHandler;
import ru.daltafen.chibiiscute.kits.KitCooldownStorage;
import ru.daltafen.chibiiscute.kits.config.KitsConfig;
import ru.daltafen.chibiiscute.roulette.RouletteCaseStats;
import ru.daltafen.chibiiscute.roulette.RoulettePlayerCases;
import ru.daltafen.chibiiscute.roulette.RouletteSpinServerHandler;
import ru.daltafen.chibiiscute.roulette.config.RouletteCasesConfig;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;
import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/**
 * Регистрация всех жизненных хуков на платформе Architectury.
 *
 * <p>Подсистемы (roulette/kits/shop и т.д.) инициализируются при старте сервера
 * и очищаются при его остановке.
 */
public final class ServerLifecycle {

    private ServerLifecycle() {
    }

    public static void register() {
        // Architectury fires SERVER_STARTING before SERVER_STARTED, so the configs and stores set
        // up in onStarting exist by the time ServerDataHandler.onServerStarted runs.
        LifecycleEvent.SERVER_STARTING.register(ServerLifecycle::onStarting);
        LifecycleEvent.SERVER_STARTED.register(ServerDataHandler::onServerStarted);
        LifecycleEvent.SERVER_STOPPING.register(ServerLifecycle::onStopping);
        // SERVER_STOPPED comes after SERVER_STOPPING, so every cleanup in onStopping runs before
        // PlayerDataDatabase.shutdown.
        LifecycleEvent.SERVER_STOPPED.register(server -> PlayerDataDatabase.shutdown());

        // Runs after each server tick, with ServerDataHandler first and then the packet handler's
        // own tick.
        TickEvent.SERVER_POST.register(server -> {
            ServerDataHandler.onServerTick(server);
            ServerPacketHandler.tick();
        });

        // On join, server data is handled first, then roulette spin state, then any pending
        // rewards.
        PlayerEvent.PLAYER_JOIN.register(player -> {
            ServerDataHandler.onPlayerLoggedIn(player);
            RouletteSpinServerHandler.onPlayerLoggedIn(player);
            RewardDelivery.deliverPending(player);
        });
        PlayerEvent.PLAYER_QUIT.register(ServerDataHandler::onPlayerLoggedOut);

        // A respawn also triggers pending reward delivery; the conqueredEnd flag is ignored.
        PlayerEvent.PLAYER_RESPAWN.register((newPlayer, conqueredEnd) -> RewardDelivery.deliverPending(newPlayer));
    }

    /**
     * The configs reload before PlayerDataDatabase.init, and the database is initialised before
     * the stores and handlers listed after it.
     */
    private static void onStarting(MinecraftServer server) {
        RouletteCasesConfig.reload();
        KitsConfig.reload();
        ShopConfig.reload();
        PlayerDataDatabase.init();
        RoulettePlayerCases.init();
        KitCooldownStorage.init();
        PlayerInGameBalance.init();
        PlaytimeRewardHandler.init();
        RouletteSpinServerHandler.init();
        RouletteCaseStats.init();
    }

    private static void onStopping(MinecraftServer server) {
        // Каждый шаг изолирован: исключение в одной подсистеме не должно
        // сорвать очистку соседних.
        safeStop("playtime", () -> PlaytimeRewardHandler.onServerStopping(server));
        safeStop("server-data", () -> ServerDataHandler.onServerStopping(server));
        safeStop("roulette-spin", RouletteSpinServerHandler::clearState);
        // Classes not referenced directly are cleared through invokeStatic by fully qualified
        // name. A missing class or method surfaces as a RuntimeException, which safeStop only
        // logs.
        safeStop("roulette-stats", () -> invokeStatic("ru.daltafen.chibiiscute.roulette.RouletteCaseStats", "clear"));
        safeStop("kit-badges", () -> invokeStatic("ru.daltafen.chibiiscute.kits.KitBadgeResolver", "clearState"));
        safeStop("atm", AtmService::clearState);
        safeStop("request-guard", () -> invokeStatic("ru.daltafen.chibiiscute.shop.RequestGuard", "clear"));
        safeStop("shop", () -> invokeStatic("ru.daltafen.chibiiscute.shop.ShopServerHandler", "clearState"));
        safeStop("packets", ServerPacketHandler::clearState);
    }

    // Хелпер остановки: перехватывает любой Throwable (включая Error) и только логирует его.
    private static void safeStop(@Nonnull String label, @Nonnull Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            // Only t.toString() is logged, so the stack trace is lost.
            ChibiIsCute.LOGGER.warn("Ошибка очистки '{}' при остановке сервера: {}", label, t.toString());
        }
    }

    /**
     * Invokes a public no-argument static method by class and method name. Every
     * ReflectiveOperationException is wrapped in a RuntimeException so the call fits a Runnable,
     * and that includes InvocationTargetException thrown when the target method itself fails.
     */
    private static void invokeStatic(@Nonnull String className, @Nonnull String method) {
        try {
            Class.forName(className).getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
