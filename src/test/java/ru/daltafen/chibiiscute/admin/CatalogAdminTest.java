/*
 * Boots a server with an admin client and a second remote player, then sends admin packets from
 * the client. After each change it checks the answer toast, the client-side catalog, that the
 * other player got a resync, and that reloading the files from disk gives the same catalog. Each
 * admin test first checks that a player without operator rights is refused, then grants them.
 * Other tests check the generated default catalogs, that a broken kits file keeps the previous
 * kits and logs the file name, and that moving past either end of a list is refused.
 */
package ru.daltafen.chibiiscute.admin;

import static org.junit.jupiter.api.Assertions.*;
import static ru.daltafen.chibiiscute.packets.PacketShopAdminC2S.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.ChibiIsCute;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.kits.KitsClientData;
import ru.daltafen.chibiiscute.kits.config.KitsConfig;
import ru.daltafen.chibiiscute.packets.PacketCaseAdminC2S;
import ru.daltafen.chibiiscute.packets.PacketKitAdminC2S;
import ru.daltafen.chibiiscute.roulette.RouletteClientCases;
import ru.daltafen.chibiiscute.roulette.RouletteRewards;
import ru.daltafen.chibiiscute.roulette.config.RouletteCasesConfig;
import ru.daltafen.chibiiscute.shop.ShopClientCatalog;
import ru.daltafen.chibiiscute.shop.config.ShopCategory;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopProduct;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;

/** Каталоги: админ-правки пакетами с подключённого клиента, умолчания, правила перемещения. */
class CatalogAdminTest {
    @TempDir
    Path dir;
    class_3222 other;

    /**
     * Written with single quotes, which SHOP's replace turns into double quotes; the options list
     * is empty.
     */
    private static String product(String id, String cat) {
        return "{'id':'" + id + "','category':'" + cat + "','displayName':'" + id
                + "','reward':{'type':'INGAME_MONEY','ingameAmount':5},'options':[]}";
    }

    /** Категории a, b; товары p1 (a), p2 (b), p3 (a). */
    private static final String SHOP = ("{'categories':[{'id':'a','title':'A','icon':'minecraft:chest'},"
            + "{'id':'b','title':'B','icon':'minecraft:paper'}],'products':[" + product("p1", "a") + ","
            + product("p2", "b") + "," + product("p3", "a") + "]}").replace('\'', '"');

    /**
     * With shop.json written before boot, the server loads it instead of the defaults; with null,
     * the defaults are generated.
     */
    private void start(String shopJson) throws Exception {
        Path cfg = dir.resolve("config/chibiiscute");
        Files.createDirectories(cfg);
        if (shopJson != null) Files.writeString(cfg.resolve("shop.json"), shopJson);
        Main.boot(dir, "Admin");
        other = Main.joinRemote("Other");
        Main.ticks(2);
        // Cleared after the join, so later checks only see packets caused by the test's edits.
        other.receivedPackets.clear();
    }

    @AfterEach
    void stop() {
        Main.shutdown();
    }

    /** Ещё один элемент в начало списка в файле каталога (тест перечитывает его, как старт сервера). */
    private void prepend(String file, String json) throws Exception {
        Path f = dir.resolve("config/chibiiscute/" + file);
        // Puts json right after the first "[" in the file, so "[{x}]" becomes "[{new},{x}]"; that
        // first list must already hold an element, because a comma follows the inserted one.
        Files.writeString(f, Files.readString(f).replaceFirst("\\[", "[" + json.replace('\'', '"') + ","));
    }

    private void op() {
        // Gives the local player the rights admin packets need; until then they answer §cНет прав.
        Main.server().method_3760().method_14582(Main.localPlayer().method_7334());
    }

    /** Пакет с клиента; ответ — последний тост в строке действий (§a ok, §c ошибка). */
    private String send(Object pkt) {
        NetworkHandler.sendToServer(pkt);
        Main.ticks(2);
        // Throws if no message has arrived yet.
        var log = class_310.method_1551().field_1724.actionBarLog;
        return log.get(log.size() - 1).getString();
    }

    private void ok(Object pkt) {
        assertTrue(send(pkt).startsWith("§a"));
    }

    /**
     * Formats as "[category ids] [product ids]", for example "[b, a] [p3, p2, p1]".
     */
    private static String ids(List<ShopCategory> cats, List<ShopProduct> products) {
        return cats.stream().map(c -> c.id()).toList() + " " + products.stream().map(p -> p.id()).toList();
    }

    private static String shopIds() {
        return ids(ShopClientCatalog.getCategories(), ShopClientCatalog.getProducts());
    }

    @Test
    void shopAdmin() throws Exception {
        start(SHOP);
        assertEquals("§cНет прав", send(deleteCategory("a")));
        op();
        // Moving b by -1 turns [a, b] into [b, a]; moving p3 by -1 swaps it with p1, the product
        // before it in category a, which turns [p1, p2, p3] into [p3, p2, p1].
        ok(moveCategory("b", -1));
        ok(setCategoryTitle("a", "Еда"));
        ok(setPrices("p1", 10, 0));
        ok(moveProduct("p3", -1));
        assertEquals("[b, a] [p3, p2, p1]", shopIds());
        // A swap exchanges the two positions across categories: [p3, p2, p1] becomes [p2, p3, p1].
        ok(swapProduct("p3", "p2"));
        assertEquals("[b, a] [p2, p3, p1]", shopIds());
        // Deleting category b also removes its product p2, so only p1 is left once p3 is deleted.
        ok(deleteCategory("b"));
        ok(deleteProduct("p3"));
        assertEquals("§cТовар не найден: zz", send(deleteProduct("zz")));
        assertEquals("[a] [p1]", shopIds());
        assertEquals("Еда", ShopClientCatalog.getCategories().get(0).title());
        // setPrices("p1", 10, 0) leaves a single MONEY option of 10; the 0 adds no option.
        assertEquals(List.of(new ShopPurchaseOption(ShopCurrency.MONEY, 10)),
                ShopClientCatalog.getProducts().get(0).options());
        assertTrue(other.receivedPackets.contains("chibiiscute:shop_catalog"));
        // Reloading from disk must match what the client holds, so each edit was saved to the
        // file.
        ShopConfig.reload();
        assertEquals(ShopConfig.getCategories(), ShopClientCatalog.getCategories());
        assertEquals(ShopConfig.getProducts(), ShopClientCatalog.getProducts());
    }

    @Test
    void caseAdmin() throws Exception {
        start(null);
        assertEquals("§cНет прав", send(PacketCaseAdminC2S.delete("default")));
        op();
        // The new case x goes before default; moving it by 1 puts it at index 1.
        prepend("cases.json", "{'id':'x','title':'X','items':[]}");
        RouletteCasesConfig.reload();
        ok(PacketCaseAdminC2S.move("x", 1));
        assertEquals("x", RouletteClientCases.getCases().get(1).id());
        ok(PacketCaseAdminC2S.setTitle("default", "Новый"));
        ok(PacketCaseAdminC2S.setWeight("default", 0, 3));
        // A weight of 0 and an item index of 9 are refused; removing item 1 leaves one item fewer
        // than the full reward list.
        assertTrue(send(PacketCaseAdminC2S.setWeight("default", 0, 0)).startsWith("§c"));
        assertTrue(send(PacketCaseAdminC2S.removeItem("default", 9)).startsWith("§c"));
        ok(PacketCaseAdminC2S.removeItem("default", 1));
        var c = RouletteClientCases.getCaseById("default");
        assertEquals("Новый", c.title());
        assertEquals(RouletteRewards.count() - 1, c.itemCount());
        assertEquals(3, c.items().get(0).weight());
        assertTrue(other.receivedPackets.contains("chibiiscute:roulette_cases"));
        RouletteCasesConfig.reload();
        assertEquals(RouletteCasesConfig.getCases(), RouletteClientCases.getCases());
        // After default is deleted, x is the first case.
        ok(PacketCaseAdminC2S.delete("default"));
        assertEquals("x", RouletteClientCases.getCases().get(0).id());
    }

    @Test
    void kitAdmin() throws Exception {
        start(null);
        assertEquals("§cНет прав", send(PacketKitAdminC2S.delete("start")));
        op();
        // k goes before start; after k moves down, start is first, so index 0 shows its new title.
        prepend("kits.json", "{'id':'k','title':'K','items':[]}");
        KitsConfig.reload();
        ok(PacketKitAdminC2S.move("k", 1));
        ok(PacketKitAdminC2S.setTitle("start", "Новичок"));
        assertEquals("Новичок", KitsClientData.getKits().get(0).kit().title());
        assertEquals("§cКит не найден", send(PacketKitAdminC2S.delete("nope")));
        // Only k is left after start is deleted.
        ok(PacketKitAdminC2S.delete("start"));
        assertEquals(1, KitsClientData.getKits().size());
        assertTrue(other.receivedPackets.contains("chibiiscute:kits_sync"));
        KitsConfig.reload();
        assertEquals(List.of(KitsClientData.getKits().get(0).kit()), KitsConfig.getKits());
    }

    @Test
    void defaults() throws Exception {
        start(null);
        Path cfg = dir.resolve("config/chibiiscute");
        var cases = RouletteCasesConfig.getCases();
        // The default case holds every reward in displayList order, and the default products use
        // three different reward types.
        assertEquals(RouletteRewards.displayList().toString(),
                cases.get(0).items().stream().map(i -> i.stack().copyStack()).toList().toString());
        var products = ShopConfig.getProducts();
        assertEquals(3, products.stream().map(p -> p.reward().type()).distinct().count());
        var kits = KitsConfig.getKits();
        for (String f : List.of("cases.json", "kits.json", "shop.json")) assertTrue(Files.exists(cfg.resolve(f)));
        // Reloading files the server just generated gives equal lists, so the defaults survive a
        // round trip through disk.
        RouletteCasesConfig.reload();
        ShopConfig.reload();
        assertEquals(cases, RouletteCasesConfig.getCases());
        assertEquals(products, ShopConfig.getProducts());

        List<String> log = new ArrayList<>();
        var app = new AbstractAppender("c", null, null, true, Property.EMPTY_ARRAY) {
            public void append(LogEvent e) {
                log.add(e.getMessage().getFormattedMessage());
            }
        };
        app.start();
        var logger = (Logger) LogManager.getLogger(ChibiIsCute.MOD_ID);
        logger.addAppender(app);
        // A kits file that fails to parse keeps the kits loaded before and logs a message naming
        // the file.
        Files.writeString(cfg.resolve("kits.json"), "[{broken");
        KitsConfig.reload();
        logger.removeAppender(app);
        assertEquals(kits, KitsConfig.getKits());
        assertTrue(log.stream().anyMatch(m -> m.contains("kits.json")));
    }

    @Test
    void moveRulesAtBothEnds() throws Exception {
        start(SHOP);
        // Each move goes past an end: a is the first category, b the last, p1 and p3 the ends of
        // category a, p2 the only product in b, and default and start are at the ends of their
        // lists.
        for (Runnable r : List.<Runnable>of(() -> ShopConfig.moveCategory("a", -1),
                () -> ShopConfig.moveCategory("b", 1), () -> ShopConfig.moveProduct("p1", -1),
                () -> ShopConfig.moveProduct("p3", 1), () -> ShopConfig.moveProduct("p2", -1),
                () -> RouletteCasesConfig.moveCase("default", 1), () -> KitsConfig.moveKit("start", -1))) {
            assertEquals("Дальше перемещать некуда", assertThrows(IllegalArgumentException.class, r::run).getMessage());
        }
        // Moving the other way works: a goes below b, and p1 swaps with p3.
        ShopConfig.moveCategory("a", 1);
        ShopConfig.moveProduct("p1", 1);
        assertEquals("[b, a] [p3, p2, p1]", ids(ShopConfig.getCategories(), ShopConfig.getProducts()));
    }
}
