/*
 * Exercises item SNBT round trips, reward delivery to online, dead and offline players, the
 * in-game balance and playtime rewards against a game booted in a JUnit temp directory. start
 * boots and returns the local player and stop shuts the game down. Tests that restart call start
 * and stop in pairs on the same dir, so anything written before stop must be read back after the
 * next start. count sums stack sizes in the player's main inventory list over stacks that
 * method_31577 matches against a sample, and gem builds the tagged five-count stack that the tests
 * deliver and compare.
 */
package ru.daltafen.chibiiscute.economy;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;
import ru.daltafen.chibiiscute.utils.ItemStackSerialization;

import static ru.daltafen.chibiiscute.shop.config.ShopCurrency.*;

class EconomyTest {
    private static final String PKT = "chibiiscute:ingame_balance";
    @TempDir
    Path dir;

    private class_3222 start() {
        Main.boot(dir, "Player");
        return Main.localPlayer();
    }

    private void tick(int n) {
        Main.ticks(n);
    }

    private void stop() {
        Main.shutdown();
    }

    private static int count(class_3222 p, class_1799 like) {
        // Adds up stack sizes rather than counting stacks, so two five-count gem stacks give 10.
        return p.method_31548().field_7547.stream().filter(s -> class_1799.method_31577(s, like))
                .mapToInt(class_1799::method_7947).sum();
    }

    private static class_1799 gem() {
        // Builds a fresh stack on each call, so no assertion shares an instance with a delivered
        // item.
        class_1799 gem = new class_1799(class_1802.field_8477, 5);
        class_2487 tag = new class_2487();
        tag.method_10582("Owner", "Player");
        gem.method_7980(tag);
        return gem;
    }

    @Test
    void snbtRoundTripAndBadInput() {
        String snbt = ItemStackSerialization.toSnbt(gem());
        class_1799 back = ItemStackSerialization.fromSnbt(snbt);
        assertTrue(class_1799.method_31577(back, gem()));
        assertEquals(5, back.method_7947());
        // A truncated SNBT string must come back as a stack for which method_7960 holds, not as an
        // exception.
        assertTrue(ItemStackSerialization.fromSnbt("{id:\"minecraft:diamond\",Count:").method_7960());
    }

    @Test
    void pendingRewards() throws Exception {
        class_3222 p = start();
        UUID id = p.method_5667();
        RewardDelivery.giveItems(Main.server(), id, List.of(gem()), "test");
        assertEquals(5, count(p, gem()));
        UUID offline = UUID.randomUUID();
        // A random UUID has no online player, so both stacks are stored as pending, and
        // takePendingItems returns two entries.
        RewardDelivery.giveItems(Main.server(), offline, List.of(gem(), gem()), "test");
        assertEquals(2, PlayerDataDatabase.takePendingItems(offline).size());

        // While the player is flagged as not alive, delivery leaves the gem count at 5, so the gem
        // and the three field_8687 items wait until respawn.
        p.setAlive(false);
        RewardDelivery.giveItems(Main.server(), id, List.of(gem(), new class_1799(class_1802.field_8687, 3)), "test");
        assertEquals(5, count(p, gem()));
        Main.respawn(p);
        // Waits up to 200 ticks of about 10 ms each and stops once 5 + 5 = 10 gems are present.
        for (int i = 0; i < 200 && count(p, gem()) < 10; i++) {
            tick(1);
            Thread.sleep(10); // фоновый поток базы
        }
        assertEquals(10, count(p, gem()));
        assertEquals(3, count(p, new class_1799(class_1802.field_8687)));
        assertEquals("Вам выданы отложенные предметы: 2", p.chatLog.get(p.chatLog.size() - 1).getString());
        // Delivered pending items are consumed, so a second take for the same player is empty.
        assertTrue(PlayerDataDatabase.takePendingItems(id).isEmpty());
        stop();

        List<String> log = new ArrayList<>();
        // A temporary log4j appender on RewardDelivery's logger captures the formatted messages,
        // because after stop the loss is reported only in the log.
        var app = new AbstractAppender("e", null, null, true, Property.EMPTY_ARRAY) {
            public void append(LogEvent e) {
                log.add(e.getMessage().getFormattedMessage());
            }
        };
        app.start();
        var logger = (Logger) LogManager.getLogger(RewardDelivery.class);
        logger.addAppender(app);
        RewardDelivery.giveItems(null, offline, List.of(gem()), "test"); // база закрыта: потеря только в лог
        logger.removeAppender(app);
        assertTrue(log.get(0).endsWith("SQLite is not ready; 1 stack(s) lost"), log.toString());
    }

    @Test
    void balanceIsKeptAndSent() {
        class_3222 p = start();
        // The balance packet must already be recorded from joining, before any balance change.
        assertTrue(p.receivedPackets.contains(PKT)); // вход (ServerDataHandler)
        int[] seen = {-1};
        InGameClientData.addListener(v -> seen[0] = v);
        int sent = Collections.frequency(p.receivedPackets, PKT);
        // add returns the new balance (0 + 100); spending 101 is refused and leaves 100, and
        // spending 30 leaves 70.
        assertEquals(100, PlayerInGameBalance.add(p, MONEY, 100));
        assertFalse(PlayerInGameBalance.trySpend(p, MONEY, 101));
        assertTrue(PlayerInGameBalance.trySpend(p, MONEY, 30));
        PlayerInGameBalance.add(p, VMONEY, 5);
        assertFalse(PlayerInGameBalance.trySpend(p, VMONEY, 6));
        // The test expects exactly two new balance packets from these five calls, matching the two
        // successful MONEY changes; the refused spends and the VMONEY add add none.
        assertEquals(sent + 2, Collections.frequency(p.receivedPackets, PKT));
        // The client listener and getBalance show 70 only after a tick, so the client update is
        // not immediate.
        tick(1);
        assertEquals(70, seen[0]);
        assertEquals(70, InGameClientData.getBalance());
        stop();

        // A restart from the same dir must restore both currencies: MONEY 70 and VMONEY 5.
        p = start();
        assertEquals(70, PlayerInGameBalance.get(p, MONEY));
        assertEquals(5, PlayerInGameBalance.get(p, VMONEY));
        stop();
    }

    @Test
    void playtimeRewardSurvivesRestart() throws Exception {
        Files.createDirectories(dir.resolve("config/chibiiscute"));
        // The config is written before start so that it is in the run directory;
        // ConfigHandler.load then reads the one-minute interval and the amount of 25.
        Files.writeString(dir.resolve("config/chibiiscute/config.json"),
                "{\"playtimeRewardIntervalMinutes\": 1, \"playtimeRewardAmount\": 25}");
        class_3222 p = start();
        ConfigHandler.load();
        tick(700); // 35 с
        // 35 s is short of the one-minute interval, so no reward is paid yet.
        assertEquals(0, PlayerInGameBalance.get(p, MONEY));
        stop();

        p = start();
        tick(600); // ещё 30 с: всего больше минуты
        // The reward appears only if the 35 s from before the restart were kept, since 30 s alone
        // would not reach a minute.
        assertEquals(25, PlayerInGameBalance.get(p, MONEY));
        assertEquals("Награда за время в игре: +25 монет.", p.chatLog.get(p.chatLog.size() - 1).getString());
        stop();
        // playtimeRewardIntervalMinutes is static, so it is reset here to keep the one-minute
        // value from leaking into later tests in the same JVM.
        ConfigHandler.playtimeRewardIntervalMinutes = 30;
    }
}
