/*
 * Keeps one table of the mod's packets and drives both sending and receiving from it. The static
 * block calls c2s or s2c once per packet. Each call stores, by packet class, an id in the
 * chibiiscute namespace with its encoder, and puts a receiver that decodes and dispatches into
 * SERVER or CLIENT. register and registerClient then hand those receivers to NetworkManager.
 * sendToClient and sendToServer look up the codec by the packet's class, write the packet into a
 * fresh buffer and send it under that id. Client-to-server handlers are deferred to
 * ServerPacketHandler, while server-to-client handlers run at once.
 */
package ru.daltafen.chibiiscute.handlers;

import dev.architectury.networking.NetworkManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.AdminToastClient;
import ru.daltafen.chibiiscute.admin.CaseAdminHandler;
import ru.daltafen.chibiiscute.admin.KitAdminHandler;
import ru.daltafen.chibiiscute.admin.ShopAdminHandler;
import ru.daltafen.chibiiscute.admin.TabModerateHandler;
import ru.daltafen.chibiiscute.atm.AtmService;
import ru.daltafen.chibiiscute.atm.packets.PacketAtmExchangeC2S;
import ru.daltafen.chibiiscute.economy.packets.PacketInGameBalanceS2C;
import ru.daltafen.chibiiscute.kits.KitsServerHandler;
import ru.daltafen.chibiiscute.kits.packets.PacketKitClaimC2S;
import ru.daltafen.chibiiscute.kits.packets.PacketKitsSyncS2C;
import ru.daltafen.chibiiscute.packets.PacketAdminCapsS2C;
import ru.daltafen.chibiiscute.packets.PacketAdminResultS2C;
import ru.daltafen.chibiiscute.packets.PacketCaseAdminC2S;
import ru.daltafen.chibiiscute.packets.PacketKitAdminC2S;
import ru.daltafen.chibiiscute.packets.PacketPingEchoC2S;
import ru.daltafen.chibiiscute.packets.PacketPingEchoS2C;
import ru.daltafen.chibiiscute.packets.PacketShopAdminC2S;
import ru.daltafen.chibiiscute.packets.PacketTabDataS2C;
import ru.daltafen.chibiiscute.packets.PacketTabModerateC2S;
import ru.daltafen.chibiiscute.roulette.RouletteSpinServerHandler;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteCasesS2C;
import ru.daltafen.chibiiscute.roulette.packets.PacketRoulettePlayerCasesS2C;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteSpinC2S;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteSpinResultS2C;
import ru.daltafen.chibiiscute.shop.ShopServerHandler;
import ru.daltafen.chibiiscute.shop.packets.PacketShopBuyC2S;
import ru.daltafen.chibiiscute.shop.packets.PacketShopCatalogS2C;

/**
 * Пакеты мода: один id на пакет (пространство имён "chibiiscute"), кодек и обработчик.
 * Оба стиля пакетов входят в таблицу ссылками на методы: {@code Pkt::encode} (метод экземпляра
 * {@code encode(buf)} или статический {@code encode(pkt, buf)}) и {@code Pkt::new} / {@code Pkt::decode}.
 */
public final class NetworkHandler {

    /**
     * The encoder is stored with its packet type erased to Object; the typed cast lives in the
     * lambda built by add.
     */
    private record Codec(class_2960 id, BiConsumer<Object, class_2540> encoder) {
    }

    /**
     * Keyed by the exact runtime class, so codec() finds a packet only if its own class was
     * registered, not a subclass. A second registration of the same class replaces the first.
     */
    private static final Map<Class<?>, Codec> CODECS = new HashMap<>();
    /**
     * Insertion-ordered, so receivers are registered with NetworkManager in the order of the
     * static block. Putting the same id twice keeps one entry, holding the later receiver.
     */
    private static final Map<class_2960, NetworkManager.NetworkReceiver> SERVER = new LinkedHashMap<>();
    private static final Map<class_2960, NetworkManager.NetworkReceiver> CLIENT = new LinkedHashMap<>();

    static {
        // Each line pairs a class with its own path. Codecs for both directions are built wherever
        // this class loads, so sending works on either side; only the receiver maps are split by
        // direction.
        c2s(PacketPingEchoC2S.class, "ping_echo_c2s", PacketPingEchoC2S::encode, PacketPingEchoC2S::decode,
                PacketPingEchoC2S::handleServer);
        s2c(PacketPingEchoS2C.class, "ping_echo_s2c", PacketPingEchoS2C::encode, PacketPingEchoS2C::decode,
                PacketPingEchoS2C::handleClient);
        c2s(PacketTabModerateC2S.class, "tab_moderate", PacketTabModerateC2S::encode, PacketTabModerateC2S::new,
                TabModerateHandler::handle);
        s2c(PacketAdminCapsS2C.class, "admin_caps", PacketAdminCapsS2C::encode, PacketAdminCapsS2C::new,
                pkt -> AdminCaps.updateClient(pkt.caps));
        s2c(PacketAdminResultS2C.class, "admin_result", PacketAdminResultS2C::encode, PacketAdminResultS2C::new,
                AdminToastClient::handle);
        s2c(PacketInGameBalanceS2C.class, "ingame_balance", PacketInGameBalanceS2C::encode,
                PacketInGameBalanceS2C::decode, PacketInGameBalanceS2C::handleClient);
        // Пакеты магазина, кейсов, китов (админ), баланса, каталогов и геймплея — по строке c2s(...)/s2c(...) ниже.
        c2s(PacketShopAdminC2S.class, "shop_admin", PacketShopAdminC2S::encode, PacketShopAdminC2S::new,
                ShopAdminHandler::handle);
        c2s(PacketCaseAdminC2S.class, "case_admin", PacketCaseAdminC2S::encode, PacketCaseAdminC2S::new,
                CaseAdminHandler::handle);
        c2s(PacketKitAdminC2S.class, "kit_admin", PacketKitAdminC2S::encode, PacketKitAdminC2S::new,
                KitAdminHandler::handle);
        s2c(PacketShopCatalogS2C.class, "shop_catalog", PacketShopCatalogS2C::encode, PacketShopCatalogS2C::decode,
                PacketShopCatalogS2C::handleClient);
        s2c(PacketRouletteCasesS2C.class, "roulette_cases", PacketRouletteCasesS2C::encode,
                PacketRouletteCasesS2C::decode, PacketRouletteCasesS2C::handleClient);
        s2c(PacketKitsSyncS2C.class, "kits_sync", PacketKitsSyncS2C::encode, PacketKitsSyncS2C::decode,
                PacketKitsSyncS2C::handleClient);
        s2c(PacketTabDataS2C.class, "tab_data", PacketTabDataS2C::encode, PacketTabDataS2C::new,
                PacketTabDataS2C::handleClient);
        c2s(PacketShopBuyC2S.class, "shop_buy", PacketShopBuyC2S::encode, PacketShopBuyC2S::new,
                ShopServerHandler::handleBuy);
        s2c(PacketRoulettePlayerCasesS2C.class, "roulette_player_cases", PacketRoulettePlayerCasesS2C::encode,
                PacketRoulettePlayerCasesS2C::new, PacketRoulettePlayerCasesS2C::handleClient);
        c2s(PacketRouletteSpinC2S.class, "roulette_spin", PacketRouletteSpinC2S::encode, PacketRouletteSpinC2S::new,
                RouletteSpinServerHandler::handleSpin);
        s2c(PacketRouletteSpinResultS2C.class, "roulette_spin_result", PacketRouletteSpinResultS2C::encode,
                PacketRouletteSpinResultS2C::new, PacketRouletteSpinResultS2C::handleClient);
        c2s(PacketKitClaimC2S.class, "kit_claim", PacketKitClaimC2S::encode, PacketKitClaimC2S::new,
                KitsServerHandler::handleClaim);
        c2s(PacketAtmExchangeC2S.class, "atm_exchange", PacketAtmExchangeC2S::encode, PacketAtmExchangeC2S::new,
                AtmService::handleExchange);
    }

    private NetworkHandler() {
    }

    /** Клиент → сервер: обработчик выполняется в потоке сервера (через {@link ServerPacketHandler}). */
    private static <T> void c2s(Class<T> type, String path, BiConsumer<T, class_2540> encoder,
                                Function<class_2540, T> decoder, BiConsumer<T, class_3222> handler) {
        // The id returned by add ties the receiver to the same id the sender uses, so both sides
        // agree as long as the path strings match.
        SERVER.put(add(type, path, encoder), (buf, context) -> {
            // The buffer is decoded right away inside the receiver and only the handler call is
            // deferred, so the handler gets a fully built packet object rather than the buffer.
            T pkt = decoder.apply(buf);
            class_3222 player = (class_3222) context.getPlayer();
            // The packet and player are captured now, and the handler runs later when
            // ServerPacketHandler.tick drains its queue. An exception there is logged by tick and
            // does not stop the tasks after it.
            ServerPacketHandler.enqueue(() -> handler.accept(pkt, player));
        });
    }

    /** Сервер → клиент: обработчик вызывается сразу, переход в поток клиента — его дело. */
    private static <T> void s2c(Class<T> type, String path, BiConsumer<T, class_2540> encoder,
                                Function<class_2540, T> decoder, Consumer<T> handler) {
        // Decoding and the handler both run directly in the receiver. Packets such as
        // PacketKitsSyncS2C and PacketTabDataS2C pass their work on through execute themselves.
        CLIENT.put(add(type, path, encoder), (buf, context) -> handler.accept(decoder.apply(buf)));
    }

    private static <T> class_2960 add(Class<T> type, String path, BiConsumer<T, class_2540> encoder) {
        class_2960 id = new class_2960("chibiiscute", path);
        // type.cast checks the packet before the typed encoder runs. Packets reach this lambda
        // only after codec() has matched them by this same class, so the cast matches.
        CODECS.put(type, new Codec(id, (pkt, buf) -> encoder.accept(type.cast(pkt), buf)));
        return id;
    }

    /** Приёмники пакетов клиент → сервер. */
    public static void register() {
        // Must run before client packets can be received. It registers only what the static block
        // built and adds nothing itself.
        SERVER.forEach((id, receiver) -> NetworkManager.registerReceiver(NetworkManager.Side.C2S, id, receiver));
    }

    /** Приёмники пакетов сервер → клиент (только на клиенте). */
    public static void registerClient() {
        CLIENT.forEach((id, receiver) -> NetworkManager.registerReceiver(NetworkManager.Side.S2C, id, receiver));
    }

    public static void sendToClient(@Nonnull Object packet, @Nonnull class_3222 player) {
        Codec codec = codec(packet);
        // An unregistered packet class makes codec() throw IllegalArgumentException before
        // anything is sent. Each call encodes into a new buffer, so one packet object can be sent
        // to many players, as ServerDataHandler.sendTabData does.
        NetworkManager.sendToPlayer(player, codec.id, encode(codec, packet));
    }

    public static void sendToServer(@Nonnull Object packet) {
        Codec codec = codec(packet);
        NetworkManager.sendToServer(codec.id, encode(codec, packet));
    }

    private static Codec codec(Object packet) {
        Codec codec = CODECS.get(packet.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Пакет не зарегистрирован: " + packet.getClass().getName());
        }
        return codec;
    }

    private static class_2540 encode(Codec codec, Object packet) {
        class_2540 buf = PacketByteBufs.create();
        codec.encoder.accept(packet, buf);
        return buf;
    }
}
