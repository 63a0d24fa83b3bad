/*
 * Serves kits to players. sendKitsSync builds each player's own kit list, with the seconds left
 * taken from KitBadgeResolver. handleClaim runs from the queued kit_claim packet: it checks the
 * cooldown, stores the claim, hands out the items through RewardDelivery and sends the new state.
 */
package ru.daltafen.chibiiscute.kits;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.daltafen.chibiiscute.economy.RewardDelivery;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.kits.config.KitDefinition;
import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.kits.config.KitsConfig;
import ru.daltafen.chibiiscute.kits.packets.PacketKitClaimC2S;
import ru.daltafen.chibiiscute.kits.packets.PacketKitsSyncS2C;

/** Сервер: рассылка китов и их состояния игрокам, выдача кита. */
public final class KitsServerHandler {

    private KitsServerHandler() {
    }

    public static void broadcastKitsSync(@Nonnull MinecraftServer server) {
        // Each player gets a separate packet because the seconds left depend on that player's own
        // claims.
        for (class_3222 p : server.method_3760().method_14571()) {
            sendKitsSync(p);
        }
    }

    public static void sendKitsSync(@Nonnull class_3222 player) {
        List<PacketKitsSyncS2C.Entry> entries = new ArrayList<>();
        for (KitDefinition kit : KitsConfig.getKits()) {
            entries.add(new PacketKitsSyncS2C.Entry(kit, KitBadgeResolver.secondsLeft(player.method_5667(), kit)));
        }
        NetworkHandler.sendToClient(new PacketKitsSyncS2C(entries), player);
    }

    /** Забрать кит: если готов — выдать предметы, запомнить время и прислать новое состояние. */
    public static void handleClaim(@Nonnull PacketKitClaimC2S pkt, @Nonnull class_3222 player) {
        KitDefinition kit = KitsConfig.getKit(pkt.kitId);
        if (kit == null) {
            tell(player, "Кит не найден");
            return;
        }
        UUID id = player.method_5667();
        int left = KitBadgeResolver.secondsLeft(id, kit);
        if (left > 0) {
            // KitBadgeResolver rounds left up to whole seconds, so a kit 0.2 s from ready still
            // reports 1 сек.
            tell(player, "Кит «" + kit.title() + "» будет доступен через " + formatTime(left));
            return;
        }
        // The time is stored and the cache dropped before syncing, so sendKitsSync reads the new
        // claim. A kit with an 86400 s cooldown then shows 86400 seconds left.
        KitCooldownStorage.record(id, kit.id(), System.currentTimeMillis());
        KitBadgeResolver.invalidate(id);
        RewardDelivery.giveItems(player.field_13995, id, kit.items().stream().map(KitItem::copyStack).toList(),
                "kit:" + kit.id());
        sendKitsSync(player);
        tell(player, "Кит «" + kit.title() + "» получен");
    }

    /** Время ожидания для игрока: «2 ч 5 мин», «3 мин 10 сек», «7 сек». */
    public static String formatTime(int s) {
        // The hours branch drops leftover seconds: 7510 gives 2 ч 5 мин, and 190 gives 3 мин 10
        // сек.
        return s >= 3600 ? s / 3600 + " ч " + s % 3600 / 60 + " мин"
                : s >= 60 ? s / 60 + " мин " + s % 60 + " сек" : s + " сек";
    }

    private static void tell(@Nonnull class_3222 player, @Nonnull String message) {
        player.method_7353(class_2561.method_43470(message), true);
    }
}
