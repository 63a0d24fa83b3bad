package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

import ru.daltafen.chibiiscute.client.ClientPingTracker;

/**
 * Сервер → клиент: эхо пинга. Возвращает тот же {@code clientNanos}, который пришёл от клиента —
 * это позволяет клиенту считать RTT без зависимости от расхождения часов.
 */
public final class PacketPingEchoS2C {

    private final long clientNanos;

    public PacketPingEchoS2C(long clientNanos) {
        this.clientNanos = clientNanos;
    }

    public static void encode(@Nonnull PacketPingEchoS2C pkt, @Nonnull class_2540 buf) {
        buf.writeLong(pkt.clientNanos);
    }

    @Nonnull
    public static PacketPingEchoS2C decode(@Nonnull class_2540 buf) {
        return new PacketPingEchoS2C(buf.readLong());
    }

    /**
     * Passes back the exact timestamp the client put in PacketPingEchoC2S. Neither hop alters it.
     */
    public void handleClient() {
        ClientPingTracker.onEcho(this.clientNanos);
    }
}
