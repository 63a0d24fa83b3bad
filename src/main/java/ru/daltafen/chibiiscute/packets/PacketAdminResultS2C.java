/*
 * Server-to-client reply to an admin action, made of an ok flag and a message of at most 512
 * characters. It is built through ok or fail, and encode writes the fields in the order the buffer
 * constructor reads them.
 */
package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

/**
 * Сервер → клиент: результат админ-операции (ok / сообщение).
 */
public final class PacketAdminResultS2C {
    public final boolean ok;
    public final String message;

    public PacketAdminResultS2C(boolean ok, @Nonnull String message) {
        this.ok = ok;
        // A null message is stored as an empty string, so encode has a string to write.
        this.message = message != null ? message : "";
    }

    public PacketAdminResultS2C(@Nonnull class_2540 buf) {
        this.ok = buf.readBoolean();
        this.message = buf.method_10800(512);
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.writeBoolean(ok);
        buf.method_10788(message, 512);
    }

    @Nonnull
    public static PacketAdminResultS2C ok(@Nonnull String message) {
        return new PacketAdminResultS2C(true, message);
    }

    @Nonnull
    public static PacketAdminResultS2C fail(@Nonnull String message) {
        return new PacketAdminResultS2C(false, message);
    }
}
