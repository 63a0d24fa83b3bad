/*
 * Checks that the admin packets survive serialisation. Each packet's encode writes into a
 * class_2540, roundTrip copies the bytes into a fresh buffer, and the packet's buffer constructor
 * reads them back so every field can be compared with the original. The tab moderation, shop, case
 * and kit requests and the admin result reply are covered, with Cyrillic strings among the values.
 */
package ru.daltafen.chibiiscute.packets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;

/** Админ-пакеты: записаны в class_2540 и прочитаны обратно — те же поля. */
class PacketRoundTripTest {

    /** Пишет пакет, копирует байты в новый буфер (как петлевая сеть) и проверяет, что всё прочитано. */
    private static class_2540 roundTrip(Consumer<class_2540> encode) {
        class_2540 out = new class_2540();
        encode.accept(out);
        // Building the reader from toByteArray gives it only the encoded bytes, as a receiver
        // would get them.
        return new class_2540(out.toByteArray());
    }

    @Test
    void adminPacketsSurviveRoundTrip() {
        UUID id = UUID.randomUUID();
        PacketTabModerateC2S tab = new PacketTabModerateC2S(PacketTabModerateC2S.Action.BAN_HWID, id, "Игрок_1", "читы");
        class_2540 buf = roundTrip(tab::encode);
        PacketTabModerateC2S tab2 = new PacketTabModerateC2S(buf);
        assertEquals(tab.action, tab2.action);
        assertEquals(id, tab2.targetUuid);
        assertEquals("Игрок_1", tab2.targetName);
        assertEquals("читы", tab2.reason);
        // Expects toByteArray to be empty after the constructor has read the buffer, so decoding
        // must consume exactly what encode wrote.
        assertEquals(0, buf.toByteArray().length);

        PacketShopAdminC2S shop = PacketShopAdminC2S.setPrices("sword", 150, -3);
        PacketShopAdminC2S shop2 = new PacketShopAdminC2S(roundTrip(shop::encode));
        assertEquals(PacketShopAdminC2S.Action.SET_PRICES, shop2.action);
        assertEquals("sword", shop2.id);
        assertEquals(150, shop2.deltaOrSoft);
        assertEquals(-3, shop2.hard);
        // The assertion requires a title that setPrices never sets to arrive as an empty string,
        // not null.
        assertEquals("", shop2.title);

        PacketCaseAdminC2S cs = new PacketCaseAdminC2S(PacketCaseAdminC2S.Action.SET_WEIGHT, "starter", 4, 250, "Кейс");
        PacketCaseAdminC2S cs2 = new PacketCaseAdminC2S(roundTrip(cs::encode));
        assertEquals(cs.action, cs2.action);
        assertEquals("starter", cs2.caseId);
        assertEquals(4, cs2.itemIndex);
        assertEquals(250, cs2.deltaOrWeight);
        assertEquals("Кейс", cs2.title);

        PacketKitAdminC2S kit = PacketKitAdminC2S.move("daily", -1);
        PacketKitAdminC2S kit2 = new PacketKitAdminC2S(roundTrip(kit::encode));
        assertEquals(PacketKitAdminC2S.Action.MOVE_KIT, kit2.action);
        assertEquals("daily", kit2.kitId);
        assertEquals(-1, kit2.delta);
        // move likewise leaves the title to arrive as an empty string.
        assertEquals("", kit2.title);

        PacketAdminResultS2C res = PacketAdminResultS2C.fail("Категория не найдена: «еда»");
        PacketAdminResultS2C res2 = new PacketAdminResultS2C(roundTrip(res::encode));
        assertEquals(false, res2.ok);
        assertEquals(res.message, res2.message);
    }
}
