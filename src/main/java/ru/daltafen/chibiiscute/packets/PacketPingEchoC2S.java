package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.handlers.NetworkHandler;

/**
 * Клиент → сервер: запрос пинга. В пакете лежит метка времени клиента в момент отправки.
 *
 * <p>Сервер эхом возвращает {@code clientNanos} как есть, поэтому RTT считается по часам
 * одного только клиента.
 */
public final class PacketPingEchoC2S {

    /** Метка времени клиента в момент отправки пинга. Сервер её не читает, только эхо. */
    private final long clientNanos;

    public PacketPingEchoC2S(long clientNanos) {
        this.clientNanos = clientNanos;
    }

    public static void encode(@Nonnull PacketPingEchoC2S pkt, @Nonnull class_2540 buf) {
        buf.writeLong(pkt.clientNanos);
    }

    @Nonnull
    public static PacketPingEchoC2S decode(@Nonnull class_2540 buf) {
        return new PacketPingEchoC2S(buf.readLong());
    }

    /**
     * Returns the client's own timestamp unchanged, so the server clock takes no part. For
     * example, sent at 1 000 000 000 ns and echo seen at 1 045 000 000 ns gives a 45 ms round
     * trip.
     */
    public void handleServer(@Nonnull class_3222 player) {
        NetworkHandler.sendToClient(new PacketPingEchoS2C(this.clientNanos), player);
    }
}
