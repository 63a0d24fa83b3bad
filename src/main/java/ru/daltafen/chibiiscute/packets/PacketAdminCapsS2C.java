/*
 * Carries an AdminCaps.Caps snapshot from server to client as seventeen booleans for the kick,
 * ban, HWID-ban, shop, case and kit permissions, followed by one int viewer weight. The wire form
 * holds no field names, so encode and the buffer constructor must walk the fields in the same
 * order.
 */
package ru.daltafen.chibiiscute.packets;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;

import ru.daltafen.chibiiscute.admin.AdminCaps;

/**
 * Сервер → клиент: какие вкладки админки разрешены и какой вес у зрителя.
 */
public final class PacketAdminCapsS2C {
    public final AdminCaps.Caps caps;

    public PacketAdminCapsS2C(@Nonnull AdminCaps.Caps caps) {
        this.caps = caps;
    }

    public PacketAdminCapsS2C(@Nonnull class_2540 buf) {
        // Reads the booleans in the order encode writes them and passes them positionally to the
        // Caps constructor. If either side is reordered, flags land on the wrong permission.
        this(new AdminCaps.Caps(
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.method_10816()));
    }

    public void encode(@Nonnull class_2540 buf) {
        AdminCaps.Caps c = caps;
        buf.writeBoolean(c.tabKick()); buf.writeBoolean(c.tabBan()); buf.writeBoolean(c.tabBanHwid());
        buf.writeBoolean(c.shopEditPrice()); buf.writeBoolean(c.shopEditCategoryTitle());
        buf.writeBoolean(c.shopReorderCategory()); buf.writeBoolean(c.shopReorderProduct());
        buf.writeBoolean(c.shopDeleteCategory()); buf.writeBoolean(c.shopDeleteProduct());
        buf.writeBoolean(c.caseEditTitle()); buf.writeBoolean(c.caseReorder());
        buf.writeBoolean(c.caseDelete()); buf.writeBoolean(c.caseItemWeight());
        buf.writeBoolean(c.caseItemRemove());
        buf.writeBoolean(c.kitEditTitle()); buf.writeBoolean(c.kitReorder());
        buf.writeBoolean(c.kitDelete());
        // The weight is written after every boolean, matching the final method_10816 read in the
        // buffer constructor.
        buf.method_10804(c.viewerWeight());
    }
}
