/*
 * Sends each kit with the seconds left for the receiving player. On the client, handleClient
 * passes the entries to KitsClientData.update through execute.
 */
package ru.daltafen.chibiiscute.kits.packets;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.kits.KitsClientData;
import ru.daltafen.chibiiscute.kits.config.KitDefinition;
import ru.daltafen.chibiiscute.kits.config.KitItem;

/** Сервер → клиент: киты и их состояние для этого игрока. */
public final class PacketKitsSyncS2C {

    /** Кит и сколько секунд до готовности (0 — можно забрать). */
    public record Entry(KitDefinition kit, int secondsLeft) {
    }

    private final List<Entry> entries;

    public PacketKitsSyncS2C(@Nonnull List<Entry> entries) {
        this.entries = entries;
    }

    public static void encode(@Nonnull PacketKitsSyncS2C pkt, @Nonnull class_2540 buf) {
        // Field order here is id, title, cooldown, items, seconds left, and decode must read in
        // exactly this order.
        buf.method_34062(pkt.entries, (b, e) -> {
            b.method_10814(e.kit().id());
            b.method_10814(e.kit().title());
            b.method_10804(e.kit().cooldownSeconds());
            b.method_34062(e.kit().items(), KitItem::write);
            b.method_10804(e.secondsLeft());
        });
    }

    @Nonnull
    public static PacketKitsSyncS2C decode(@Nonnull class_2540 buf) {
        return new PacketKitsSyncS2C(buf.method_34066(b -> new Entry(new KitDefinition(b.method_19772(),
                b.method_19772(), b.method_10816(), b.method_34066(KitItem::read)), b.method_10816())));
    }

    public void handleClient() {
        // The list is not copied here; KitsClientData.update makes the copy and records the
        // receive time that its secondsLeft counts down from.
        class_310.method_1551().execute(() -> KitsClientData.update(entries));
    }
}
