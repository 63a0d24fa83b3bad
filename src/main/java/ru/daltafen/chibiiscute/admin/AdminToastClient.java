/*
 * On the client, shows a received admin result as a toast, passing the packet's ok flag and
 * message unchanged to AdminToast.show.
 */
package ru.daltafen.chibiiscute.admin;

import javax.annotation.Nonnull;

import ru.daltafen.chibiiscute.admin.ui.AdminToast;
import ru.daltafen.chibiiscute.packets.PacketAdminResultS2C;

/**
 * Клиент: при получении PacketAdminResultS2C показывает тост.
 */
public final class AdminToastClient {

    private AdminToastClient() {
    }

    public static void handle(@Nonnull PacketAdminResultS2C pkt) {
        AdminToast.show(pkt.ok, pkt.message);
    }
}
