/*
 * Runs the shared core through a fully booted game. Each test gets a fresh @TempDir, and the game
 * is shut down afterwards if a server is still up. boot writes LuckPerms data into the directory
 * before starting, so the groups, Kicker and Bob resolve from it. The tests cover client ping
 * sampling, AdminCaps, tab moderation packets with their replies and toasts, LuckPerms role
 * resolution with permission fallback, and hex color parsing. moderate sends a moderation packet
 * as the client, ticks twice and returns the latest action bar text.
 */
package ru.daltafen.chibiiscute.handlers;

import static org.junit.jupiter.api.Assertions.*;
import static ru.daltafen.chibiiscute.packets.PacketTabModerateC2S.Action.*;
import static ru.daltafen.chibiiscute.utils.HexColorParser.parseArgbOrZero;

import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import com.mojang.authlib.GameProfile;
import net.luckperms.api.LuckPermsProvider;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.AdminPermissions;
import ru.daltafen.chibiiscute.admin.ui.AdminToast;
import ru.daltafen.chibiiscute.client.ClientPingTracker;
import ru.daltafen.chibiiscute.handlers.luckperms.fabric.LuckPermsPlatformImpl;
import ru.daltafen.chibiiscute.packets.PacketPingEchoS2C;
import ru.daltafen.chibiiscute.packets.PacketTabModerateC2S;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/** Общее ядро через мод, запущенный точками входа (Main.boot). */
class CoreTest {
    @TempDir
    Path dir;

    private class_3222 boot(String name) throws Exception {
        Path lp = dir.resolve("config/luckperms/data.json");
        Files.createDirectories(lp.getParent());
        // moderator has the prefix Мод and a six-digit color; builder's color carries alpha 80.
        // Kicker's own meta sets weight 50 and prefix K, and Kicker holds only the kick
        // permission.
        Files.writeString(lp, """
                {"groups": {"moderator": {"prefix": "Мод", "color": "#55FF55"}, "builder": {"color": "#80FFAA00"}},
                 "users": {"Kicker": {"group": "moderator", "meta": {"weight": "50", "prefix": "K"},
                                      "permissions": ["chibiiscute.tab.kick"]},
                           "Bob": {"group": "builder"}}}""");
        Main.boot(dir, name);
        return Main.localPlayer();
    }

    @AfterEach
    void stop() {
        // Guarded because ping already shuts the game down itself.
        if (Main.server() != null) {
            Main.shutdown();
        }
    }

    private static void op(class_3222 p) {
        Main.server().method_3760().method_14582(p.method_7334());
    }

    @Test
    void ping() throws Exception {
        boot("Player");
        // Allows up to 10 ticks for the first ping sample to arrive.
        for (int i = 0; i < 10 && !ClientPingTracker.hasSample(); i++) {
            Main.tick();
        }
        int ms = ClientPingTracker.getPingMs();
        assertTrue(ClientPingTracker.hasSample() && ms >= 0 && ms < 1000, "ping " + ms);
        ClientPingTracker.requestImmediate();
        // Sends an echo stamped 5 s in the past. The ping does not change at once, and after two
        // ticks it is still under 1000 ms, so this echo does not produce a 5000 ms sample.
        NetworkHandler.sendToClient(new PacketPingEchoS2C(System.nanoTime() - 5_000_000_000L), Main.localPlayer());
        assertEquals(ms, ClientPingTracker.getPingMs());
        Main.ticks(2);
        assertTrue(ClientPingTracker.getPingMs() < 1000);
        Main.shutdown();
        // After shutdown, one tracker tick clears the sample.
        ClientPingTracker.tick(class_310.method_1551());
        assertFalse(ClientPingTracker.hasSample());
    }

    @Test
    void adminCaps() throws Exception {
        class_3222 kicker = boot("Kicker");
        // Only the first flag is true, and viewer weight 50 comes from Kicker's meta weight.
        AdminCaps.Caps kick = new AdminCaps.Caps(true, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, 50);
        assertEquals(kick, AdminCaps.forPlayer(kicker));
        assertEquals(kick, AdminCaps.client());
        // A player with no LuckPerms entry gets Caps.NONE.
        assertEquals(AdminCaps.Caps.NONE, AdminCaps.forPlayer(Main.joinRemote("Nobody")));
        class_3222 admin = Main.joinRemote("Admin");
        op(admin);
        AdminCaps.Caps all = AdminCaps.forPlayer(admin);
        assertTrue(all.viewerWeight() >= 1000);
        // Goes through every record component, so each flag the record declares must be non-false
        // for an opped player.
        for (RecordComponent c : AdminCaps.Caps.class.getRecordComponents()) {
            assertNotEquals(false, c.getAccessor().invoke(all), c.getName());
        }
    }

    private static String moderate(PacketTabModerateC2S.Action action, UUID id, String name, String reason) {
        NetworkHandler.sendToServer(new PacketTabModerateC2S(action, id, name, reason));
        Main.ticks(2);
        var log = class_310.method_1551().field_1724.actionBarLog;
        return log.get(log.size() - 1).getString();
    }

    private static String moderate(PacketTabModerateC2S.Action action, class_3222 target, String reason) {
        return moderate(action, target.method_5667(), target.method_7334().getName(), reason);
    }

    @Test
    void tabModeration() throws Exception {
        class_3222 me = boot("Player");
        List<String> heard = new ArrayList<>();
        BiConsumer<Boolean, String> listener = (ok, msg) -> heard.add(ok + " " + msg);
        AdminToast.addListener(listener);
        class_3222 kicker = Main.joinRemote("Kicker");
        class_3222 bob = Main.joinRemote("Bob");
        class_3222 admin = Main.joinRemote("Admin");
        // Before op, the local Player's kick request is refused for lack of rights.
        assertEquals("§cНет прав", moderate(KICK, kicker, ""));
        op(me);
        op(admin);
        // Checks run in order: the HWID ban is refused outright, then a self-target is refused,
        // then a target of equal or greater weight, here the opped Admin, is refused.
        assertEquals("§cБан по железу (wip, надо апи сайта)", moderate(BAN_HWID, kicker, ""));
        assertEquals("§cНельзя применить к себе", moderate(KICK, me, ""));
        assertEquals("§cЦель с равным или большим весом LP", moderate(BAN, admin, ""));
        // A blank reason " " is replaced by the default text Без причины.
        assertEquals("§aКикнут: Kicker", moderate(KICK, kicker, " "));
        assertEquals("Без причины", kicker.disconnectReason.getString());
        assertTrue(kicker.method_14239());
        var bans = Main.server().method_3760().method_14563();
        assertEquals("§aБан: Bob", moderate(BAN, bob, "гриф"));
        assertEquals("Забанен: гриф", bob.disconnectReason.getString());
        assertTrue(bans.method_14650(bob.method_7334()));
        UUID ghost = UUID.randomUUID();
        // Banning works for a UUID with no online player, using the given name; banning the same
        // profile again reports it as already banned.
        assertEquals("§aБан: Ghost", moderate(BAN, ghost, "Ghost", "x"));
        assertTrue(bans.method_14650(new GameProfile(ghost, "Ghost")));
        assertEquals("§cУже в бане: Ghost", moderate(BAN, ghost, "Ghost", "x"));
        AdminToast.removeListener(listener);
        // The toast listener receives each result with its success flag and the message without
        // the § color code.
        assertEquals(List.of("false Нет прав", "false Бан по железу (wip, надо апи сайта)",
                "false Нельзя применить к себе", "false Цель с равным или большим весом LP", "true Кикнут: Kicker",
                "true Бан: Bob", "true Бан: Ghost", "false Уже в бане: Ghost"), heard);
        // The weight check still refuses after Admin goes offline.
        Main.leave(admin); // оффлайн-OP не ниже модератора-OP
        assertEquals("§cЦель с равным или большим весом LP", moderate(BAN, admin, ""));
    }

    private static List<Object> info(class_3222 p) {
        PlayerInfoObj i = LuckPermsPlatformImpl.resolve(p);
        return List.of(i.getRole(), i.getRoleDisplayName(), i.getUsername(), i.getWeight(), i.getGroupPrefix(),
                i.getGroupPrefixBadgeArgb());
    }

    @Test
    void luckPerms() throws Exception {
        boot("Player");
        class_3222 kicker = Main.joinRemote("Kicker");
        // Kicker's role prefix is the group's Мод, not the user meta K, and #55FF55 gets alpha FF.
        // Bob has weight 0, his prefix falls back to the display name, and his badge keeps alpha
        // 80.
        assertEquals(List.of("moderator", "Модератор", "Kicker", 50, "Мод", 0xFF55FF55), info(kicker));
        assertEquals(List.of("builder", "Строитель", "Bob", 0, "Строитель", 0x80FFAA00),
                info(Main.joinRemote("Bob")));
        assertTrue(LuckPermsPlatformImpl.hasPermission(kicker, AdminPermissions.TAB_KICK));
        assertFalse(LuckPermsPlatformImpl.hasPermission(kicker, AdminPermissions.TAB_BAN));
        // Unregistering the LuckPerms provider through reflection makes allowed fall back: Kicker
        // loses kick, then after op is allowed to ban.
        Method unregister = LuckPermsProvider.class.getDeclaredMethod("unregister");
        unregister.setAccessible(true);
        unregister.invoke(null);
        assertFalse(AdminPermissions.allowed(kicker, AdminPermissions.TAB_KICK));
        op(kicker);
        assertTrue(AdminPermissions.allowed(kicker, AdminPermissions.TAB_BAN));
    }

    @Test
    void hexColors() {
        assertEquals(0xFF12AB34, parseArgbOrZero("#12ab34"));
        assertEquals(0xFF12AB34, parseArgbOrZero("12AB34"));
        assertEquals(0x8012AB34, parseArgbOrZero("#8012AB34"));
        // Only 6 or 8 hex digits parse, and the 8-digit form needs '#'; 6 digits get alpha FF.
        // null, empty, leading space, wrong length or non-hex input all give 0.
        for (String bad : new String[] {null, "", "#", "12AB3", "8012AB34", "#12AB3G", "red", " #12AB34"}) {
            assertEquals(0, parseArgbOrZero(bad), bad);
        }
    }
}
