/*
 * Carries the shop catalog from server to client. from takes snapshots of the lists, encode writes
 * every category and product field in a fixed order, and decode reads them back in that same
 * order. handleClient passes the decoded lists to ShopClientCatalog.update inside a task handed to
 * the client's execute. Enums travel as ordinals, so their declaration order is part of the
 * format.
 */
package ru.daltafen.chibiiscute.shop.packets;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.shop.ShopClientCatalog;
import ru.daltafen.chibiiscute.shop.config.ShopCategory;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopProduct;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;
import ru.daltafen.chibiiscute.shop.config.ShopReward;

/** Сервер → клиент: каталог магазина (категории и товары). */
public final class PacketShopCatalogS2C {

    private final List<ShopCategory> categories;
    private final List<ShopProduct> products;

    public PacketShopCatalogS2C(@Nonnull List<ShopCategory> categories, @Nonnull List<ShopProduct> products) {
        this.categories = categories;
        this.products = products;
    }

    @Nonnull
    public static PacketShopCatalogS2C from(@Nonnull List<ShopCategory> categories,
                                            @Nonnull List<ShopProduct> products) {
        // List.copyOf makes immutable snapshots, so later catalog edits don't change a packet that
        // is already built.
        return new PacketShopCatalogS2C(List.copyOf(categories), List.copyOf(products));
    }

    public static void encode(@Nonnull PacketShopCatalogS2C pkt, @Nonnull class_2540 buf) {
        buf.method_34062(pkt.categories, (b, c) -> {
            b.method_10814(c.id());
            b.method_10814(c.title());
            b.method_10814(c.icon());
        });
        buf.method_34062(pkt.products, (b, p) -> {
            b.method_10814(p.id());
            b.method_10814(p.category());
            b.method_10814(p.displayName());
            ShopReward r = p.reward();
            // Every reward field is written whatever the type, so unused ones (empty items, empty
            // caseId, zeros) still take space and must still be read back.
            b.method_10804(r.type().ordinal());
            b.method_34062(r.items(), KitItem::write);
            b.method_10814(r.caseId());
            b.method_10804(r.caseCount());
            b.method_10804(r.ingameAmount());
            b.method_34062(p.options(), (b2, o) -> {
                b2.method_10804(o.currency().ordinal());
                b2.method_10804(o.price());
            });
        });
    }

    @Nonnull
    public static PacketShopCatalogS2C decode(@Nonnull class_2540 buf) {
        // Java evaluates arguments left to right, so the three reads fill id, title and icon in
        // the order encode wrote them.
        List<ShopCategory> categories = buf.method_34066(b ->
                new ShopCategory(b.method_19772(), b.method_19772(), b.method_19772()));
        // The reads must follow encode field for field. Swapping two strings would still decode
        // without error but would put values into the wrong fields.
        List<ShopProduct> products = buf.method_34066(b -> new ShopProduct(b.method_19772(), b.method_19772(),
                b.method_19772(), new ShopReward(ShopReward.ShopRewardType.values()[b.method_10816()],
                        b.method_34066(KitItem::read), b.method_19772(), b.method_10816(), b.method_10816()),
                b.method_34066(b2 -> new ShopPurchaseOption(ShopCurrency.values()[b2.method_10816()],
                        b2.method_10816()))));
        return new PacketShopCatalogS2C(categories, products);
    }

    public void handleClient() {
        class_310.method_1551().execute(() -> ShopClientCatalog.update(categories, products));
    }
}
