/*
 * Boots a full server with a local player in a fresh temporary directory before each test, sends
 * client packets through NetworkHandler, advances ticks and reads the server's answer from the
 * player's action-bar log. Each test then checks the effect on balances, inventory counts,
 * client-side caches or database rows. The tests cover logging at startup and shutdown, joins and
 * items delivered while offline, shop purchases and their refusals, case spins and weighted
 * picking, kit cooldowns and the ATM exchange. The after-each step shuts down only if a test has
 * not already done it.
 */
package ru.daltafen.chibiiscute;

import static org.junit.jupiter.api.Assertions.*;
import static ru.daltafen.chibiiscute.shop.config.ShopCurrency.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.atm.packets.PacketAtmExchangeC2S;
import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.economy.RewardDelivery;
import ru.daltafen.chibiiscute.gui.GuiCustomTab;
import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.handlers.ServerPacketHandler;
import ru.daltafen.chibiiscute.kits.KitsClientData;
import ru.daltafen.chibiiscute.kits.packets.PacketKitClaimC2S;
import ru.daltafen.chibiiscute.roulette.RouletteClientPlayerCases;
import ru.daltafen.chibiiscute.roulette.RoulettePlayerCases;
import ru.daltafen.chibiiscute.roulette.RouletteRewards;
import ru.daltafen.chibiiscute.roulette.RouletteSpinServerHandler;
import ru.daltafen.chibiiscute.roulette.config.RouletteCaseDefinition.Item;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteSpinC2S;
import ru.daltafen.chibiiscute.shop.RequestGuard;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.packets.PacketShopBuyC2S;
import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/** Игровые запросы через мод, запущенный точкой входа main (как Main.boot). */
class GameplayTest {
    /**
     * JUnit gives each test its own directory, so config files and the SQLite file never carry
     * over between tests.
     */
    @TempDir
    Path dir;
    /**
     * Read again after every boot, including the second boot inside startAndStop.
     */
    class_3222 p;

    @BeforeEach
    void boot() {
        Main.boot(dir, "Player");
        p = Main.localPlayer();
    }

    @AfterEach
    void stop() {
        // startAndStop ends with its own shutdown, so stopping again is skipped when no server is
        // running.
        if (Main.server() != null) {
            Main.shutdown();
        }
    }

    /** Пакет клиент → сервер и ответ сервера → клиенту; последнее сообщение в строке действий. */
    private String send(Object pkt) {
        NetworkHandler.sendToServer(pkt);
        // Two ticks let the server handle the packet and the client receive the answer.
        Main.ticks(2);
        // An empty log gives an empty string rather than an exception.
        return p.actionBarLog.isEmpty() ? "" : p.actionBarLog.get(p.actionBarLog.size() - 1).getString();
    }

    /**
     * Adds up stack sizes across the whole field_7547 list, so split stacks count together; stacks
     * of 2 and 1 count as 3.
     */
    private static int count(class_3222 pl, class_1792 item) {
        return pl.method_31548().field_7547.stream().filter(s -> s.method_7909() == item)
                .mapToInt(class_1799::method_7947).sum();
    }

    @Test
    void startAndStop() {
        // Booting must have opened the database and written all three default catalog files.
        assertTrue(PlayerDataDatabase.isReady());
        for (String f : List.of("cases.json", "kits.json", "shop.json")) {
            assertTrue(Files.exists(dir.resolve("config/chibiiscute/" + f)), f);
        }
        List<String> warnings = new ArrayList<>();
        // Collects only WARN and more severe messages from the mod's logger, so a clean shutdown
        // must log none.
        AbstractAppender appender = new AbstractAppender("gameplay", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent e) {
                if (e.getLevel().isMoreSpecificThan(Level.WARN)) {
                    warnings.add(e.getMessage().getFormattedMessage());
                }
            }
        };
        appender.start();
        Logger logger = (Logger) LogManager.getLogger(ChibiIsCute.MOD_ID);
        logger.addAppender(appender);
        Main.shutdown();
        assertEquals(List.of(), warnings);
        assertFalse(PlayerDataDatabase.isReady());

        boot(); // шаг playtime падает (нет таблицы): в лог, следующие шаги идут
        Main.ticks(20);
        // The appender is still attached, and warnings was checked empty above, so the count below
        // covers only this second boot and shutdown.
        PlayerDataDatabase.update("DROP TABLE playtime");
        boolean[] ran = {false};
        // Queued just before shutdown; the manual tick afterwards shows that the shutdown discards
        // the task instead of running it.
        ServerPacketHandler.enqueue(() -> ran[0] = true);
        Main.shutdown();
        // Detached before the manual tick, so only messages from the shutdown are counted.
        logger.removeAppender(appender);
        ServerPacketHandler.tick();
        assertFalse(ran[0]);
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).contains("'playtime'"), warnings.get(0));
    }

    @Test
    void joinAndQuit() throws InterruptedException {
        // Each of these seven sync packets must reach the local client when it joins.
        for (String id : List.of("admin_caps", "shop_catalog", "roulette_cases", "roulette_player_cases",
                "kits_sync", "ingame_balance", "tab_data")) {
            assertTrue(p.receivedPackets.contains("chibiiscute:" + id), id);
        }
        // The tab list gains a remote player on join and drops him on leave, while the local
        // player stays.
        class_3222 bob = Main.joinRemote("Bob");
        Main.ticks(2);
        assertTrue(GuiCustomTab.playerList.containsKey("Bob"));
        Main.leave(bob);
        Main.ticks(2);
        assertFalse(GuiCustomTab.playerList.containsKey("Bob"));
        assertTrue(GuiCustomTab.playerList.containsKey("Player"));

        // Items given while Bob is offline must reach him after he rejoins; they do not arrive in
        // the same tick, so the loop ticks and sleeps up to 100 times until all three are there.
        RewardDelivery.giveItems(Main.server(), bob.method_5667(), List.of(new class_1799(class_1802.field_8477, 3)), "t");
        bob = Main.joinRemote("Bob");
        for (int i = 0; i < 100 && count(bob, class_1802.field_8477) < 3; i++) {
            Main.tick();
            Thread.sleep(10);
        }
        assertEquals(3, count(bob, class_1802.field_8477));

        // Over twenty ticks the server sends exactly one more tab_data packet, and it carries a
        // positive TPS.
        int sent = Collections.frequency(p.receivedPackets, "chibiiscute:tab_data");
        Main.ticks(20);
        assertEquals(sent + 1, Collections.frequency(p.receivedPackets, "chibiiscute:tab_data"));
        assertTrue(GuiCustomTab.currentTPS > 0);
    }

    private String buy(String product, ShopCurrency currency, int qty) {
        // Clearing RequestGuard before each purchase keeps its rate limit from refusing the next
        // call; the raw send below skips this to trigger the limit.
        RequestGuard.clear();
        return send(new PacketShopBuyC2S(product, currency, qty));
    }

    @Test
    void shopPurchase() {
        // Starting from 1000 MONEY, three diamonds leave 400, so they cost 600 and add six items,
        // two per unit; the three VMONEY purchases together take VMONEY from 30 down to 8.
        PlayerInGameBalance.add(p, MONEY, 1000);
        PlayerInGameBalance.add(p, VMONEY, 30);
        assertTrue(buy("diamonds", MONEY, 3).startsWith("Куплено"));
        assertEquals(400, PlayerInGameBalance.get(p, MONEY));
        assertEquals(6, count(p, class_1802.field_8477));
        buy("diamonds", VMONEY, 1);
        assertEquals(8, count(p, class_1802.field_8477));
        buy("case_default", VMONEY, 2);
        assertEquals(2, RouletteClientPlayerCases.getCount("default"));
        buy("money_1000", VMONEY, 1);
        assertEquals(1400, PlayerInGameBalance.get(p, MONEY));
        assertEquals(8, PlayerInGameBalance.get(p, VMONEY));

        // None of these refused purchases may change a balance or the inventory; that is checked
        // after the list.
        assertEquals("Недостаточно средств", buy("money_1000", VMONEY, 1));
        assertEquals("Товар не найден", buy("nothing", MONEY, 1));
        assertEquals("Товар не продаётся за эту валюту", buy("case_default", MONEY, 1));
        // Quantity must be from 1 to 64: both 65 and 0 get the same refusal.
        assertEquals("Количество должно быть от 1 до 64", buy("diamonds", MONEY, 65));
        assertEquals("Количество должно быть от 1 до 64", buy("diamonds", MONEY, 0));
        // Sent right after the previous buy without clearing RequestGuard, so the rate limit
        // answers.
        assertEquals("Слишком часто, подождите немного", send(new PacketShopBuyC2S("diamonds", MONEY, 1)));
        assertEquals(1400, PlayerInGameBalance.get(p, MONEY));
        assertEquals(8, PlayerInGameBalance.get(p, VMONEY));
        assertEquals(8, count(p, class_1802.field_8477));
    }

    @Test
    void spin() {
        // A spin without the case is refused and names the case; after one case is added, a spin
        // uses it up and the client listener gets the result.
        assertEquals("У вас нет кейса «Обычный кейс»", send(new PacketRouletteSpinC2S("default")));
        RoulettePlayerCases.add(p.method_5667(), "default", 1);
        int items = p.method_31548().field_7547.stream().mapToInt(class_1799::method_7947).sum();
        RouletteClientPlayerCases.SpinResult[] spin = {null};
        RouletteClientPlayerCases.setListener(r -> spin[0] = r); // итог, который получил бы экран рулетки
        send(new PacketRouletteSpinC2S("default"));
        assertEquals(0, RouletteClientPlayerCases.getCount("default"));
        RouletteClientPlayerCases.setListener(null);
        RouletteClientPlayerCases.SpinResult won = spin[0];
        // The reward for the won index must be in the inventory, the total item count must grow,
        // and the database holds one open for this case and item index.
        class_1799 reward = RouletteRewards.copyReward(won.wonIndex());
        assertTrue(count(p, reward.method_7909()) >= reward.method_7947());
        assertTrue(p.method_31548().field_7547.stream().mapToInt(class_1799::method_7947).sum() > items);
        assertEquals(List.of(1), PlayerDataDatabase.query("SELECT opens FROM roulette_case_stats"
                + " WHERE case_id = 'default' AND item_index = ?", rs -> rs.getInt(1), won.wonIndex()));
    }

    @Test
    void weightedPick() {
        // The third arguments are 0, 1 and 3: "a" is never picked and "c" comes up about three
        // times as often as "b", within 0.3; the fixed seed 42 makes the counts repeatable.
        List<Item> items = List.of(new Item("a", 1, 0), new Item("b", 1, 1), new Item("c", 1, 3));
        Random random = new Random(42);
        int[] hits = new int[3];
        for (int i = 0; i < 4000; i++) {
            hits[RouletteSpinServerHandler.pickWeighted(items, random)]++;
        }
        assertEquals(0, hits[0]);
        assertEquals(3.0, (double) hits[2] / hits[1], 0.3);
        // A list whose only item is "a" gives -1.
        assertEquals(-1, RouletteSpinServerHandler.pickWeighted(List.of(items.get(0)), random));
    }

    @Test
    void kitClaim() {
        // The start kit gives 16 of field_8620; the cooldown left is over 86000 seconds, just
        // under a day.
        assertEquals("Кит «Стартовый» получен", send(new PacketKitClaimC2S("start")));
        assertEquals(16, count(p, class_1802.field_8620));
        assertTrue(KitsClientData.secondsLeft(KitsClientData.getKits().get(0)) > 86000);
        // A second claim is refused with 23 or 24 hours left and gives nothing.
        assertTrue(send(new PacketKitClaimC2S("start")).matches("Кит «Стартовый» будет доступен через 2[34] ч .*"));
        assertEquals(16, count(p, class_1802.field_8620));
    }

    @Test
    void atm() throws Exception {
        // At a rate of 50, exchanging 3 VMONEY gives 3 × 50 = 150 MONEY and leaves 2 VMONEY; 0 is
        // refused, and 3 is more than the 2 left.
        Files.writeString(dir.resolve("config/chibiiscute/config.json"), "{\"atmRate\": 50}");
        ConfigHandler.load();
        PlayerInGameBalance.add(p, VMONEY, 5);
        send(new PacketAtmExchangeC2S(3));
        assertEquals(150, PlayerInGameBalance.get(p, MONEY));
        assertEquals(2, PlayerInGameBalance.get(p, VMONEY));
        assertEquals("Укажите сумму больше нуля", send(new PacketAtmExchangeC2S(0)));
        assertEquals("Недостаточно донат-монет", send(new PacketAtmExchangeC2S(3)));
        assertEquals(150, PlayerInGameBalance.get(p, MONEY));
        // atmRate is a static field, so the 50 loaded here would otherwise stay for any later test
        // in the same JVM.
        ConfigHandler.atmRate = 100;
    }
}
