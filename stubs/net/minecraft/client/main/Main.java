// Stand-in for Minecraft's start (net.minecraft.client.main.Main): what Fabric Loader and the game do, plus the host's
// calls for tests (boot, tick, shutdown, joinRemote, respawn, leave).
package net.minecraft.client.main;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import dev.architectury.event.Event;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.luckperms.standin.LuckPermsStandIn;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

/** Запуск: {@code --ticks N} (иначе до закрытия окна), {@code --username NAME}, {@code --runDir DIR}. */
public final class Main {
    static {
        System.setProperty("log4j2.level", "INFO");
    }

    private static final Logger LOGGER = LogManager.getLogger("Minecraft");
    private static class_310 client;
    private static MinecraftServer server;
    private static class_3222 local;

    private Main() {
    }

    public static void main(String[] args) {
        int ticks = -1;
        String username = "Player";
        Path runDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--ticks" -> ticks = Integer.parseInt(args[i + 1]);
                case "--username" -> username = args[i + 1];
                case "--runDir" -> runDir = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("Неизвестный параметр " + args[i]);
            }
        }
        boot(runDir, username);
        long window = client.method_22683().method_4490();
        long next = System.nanoTime();
        int n = 0;
        for (; n != ticks && !GLFW.glfwWindowShouldClose(window); n++) {
            tick();
            next += 50_000_000L;
            LockSupport.parkNanos(next - System.nanoTime());
        }
        shutdown();
        LOGGER.info("Остановлено после {} тиков", n);
        System.exit(0);
    }

    /** Окно и точки входа — один раз за JVM. */
    public static void boot(Path runDir, String username) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.gameDir = runDir;
        loader.configDir = runDir.resolve("config");
        try {
            Files.createDirectories(loader.configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (client == null) {
            client = new class_310(new class_1041("Minecraft 1.20.1 #" + ProcessHandle.current().pid()));
            entrypoints("main", e -> ((ModInitializer) e).onInitialize());
            entrypoints("client", e -> ((ClientModInitializer) e).onInitializeClient());
        }
        server = new MinecraftServer();
        LuckPermsStandIn.start(runDir);
        fire(LifecycleEvent.SERVER_STARTING, server);
        fire(LifecycleEvent.SERVER_STARTED, server);
        client.field_1726 = new class_320(username);
        join(username, true);
        LOGGER.info("Сервер запущен, {} в мире", username);
    }

    /**
     * Ticks the server and then the client one after the other on the calling thread, whereas
     * Minecraft runs the integrated server on its own thread.
     */
    public static void tick() {
        if (server != null) {
            server.tick();
        }
        client.tick();
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    /** Окно остаётся. */
    public static void shutdown() {
        leave(local);
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
        local = null;
        // Remaining players get PLAYER_QUIT here before SERVER_STOPPING fires, whereas in
        // Minecraft SERVER_STOPPING comes first and players are disconnected while the server
        // stops.
        server.method_3760().method_14571().forEach(Main::leave);
        fire(LifecycleEvent.SERVER_STOPPING, server);
        fire(LifecycleEvent.SERVER_STOPPED, server);
        server = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static class_3222 localPlayer() {
        return local;
    }

    public static class_3222 joinRemote(String name) {
        return join(name, false);
    }

    /** Возрождение: игрок снова жив, PLAYER_RESPAWN. */
    public static void respawn(class_3222 player) {
        // The same player object is revived and passed with conqueredEnd false, whereas Minecraft
        // builds a new ServerPlayerEntity on respawn.
        player.setAlive(true);
        PlayerEvent.PLAYER_RESPAWN.listeners.forEach(l -> l.accept(player, false));
    }

    public static void leave(class_3222 player) {
        if (player.field_13995.method_3760().method_14571().contains(player)) {
            fire(PlayerEvent.PLAYER_QUIT, player);
            player.field_13995.method_3760().method_14571().remove(player);
        }
    }

    private static class_3222 join(String name, boolean isLocal) {
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(server, profile);
        if (isLocal) {
            local = player;
            client.field_1687 = new class_638();
            client.field_1724 = new class_746(profile, new class_634());
        }
        server.method_3760().method_14571().add(player);
        fire(PlayerEvent.PLAYER_JOIN, player);
        return player;
    }

    private static <T> void fire(Event<Consumer<T>> event, T arg) {
        event.listeners.forEach(l -> l.accept(arg));
    }

    /** Точки входа вида kind из всех fabric.mod.json; нет класса — в лог и дальше. */
    private static void entrypoints(String kind, Consumer<Object> call) {
        for (JsonObject mod : FabricLoader.getInstance().metadata) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(kind)) {
                continue;
            }
            for (JsonElement e : all.getAsJsonArray(kind)) {
                try {
                    call.accept(Class.forName(e.getAsString()).getConstructor().newInstance());
                } catch (ClassNotFoundException ex) {
                    LOGGER.warn("Точка входа {} ({}) не найдена, пропущена", e.getAsString(), kind);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
