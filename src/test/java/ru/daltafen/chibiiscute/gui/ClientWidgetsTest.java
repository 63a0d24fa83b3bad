/*
 * Checks client-side widgets against one game booted for the whole class with Alice as the local
 * player. It covers the tab player list and TPS filled from server packets, a click on a rendered
 * GuiCustomTab card, the clamping and total text of ShopQuantityBar, and how
 * MinecraftColorConverter splits color codes into formatted siblings. Because boot runs only once,
 * static state such as GuiCustomTab.playerList carries over from one test to the next.
 */
package ru.daltafen.chibiiscute.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.TextView;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1041;
import net.minecraft.class_124;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;
import ru.daltafen.chibiiscute.shop.ui.ShopQuantityBar;
import ru.daltafen.chibiiscute.utils.MinecraftColorConverter;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/** Данные таба на клиенте, правила полосы количества и коды цветов. */
class ClientWidgetsTest {

    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Main.boot(runDir, "Alice");
    }

    @AfterAll
    static void stop() {
        Main.shutdown();
    }

    @Test
    void tabPacketFillsClientPlayerList() {
        // Each join or leave is followed by two ticks so the list packet can reach the client
        // before the key set is checked.
        Main.ticks(2);
        assertEquals(Set.of("Alice"), GuiCustomTab.playerList.keySet());
        class_3222 bob = Main.joinRemote("Bob");
        Main.ticks(2);
        assertEquals(Set.of("Alice", "Bob"), GuiCustomTab.playerList.keySet());
        assertEquals("Bob", GuiCustomTab.playerList.get("Bob").getUsername());
        // 21 more ticks let a TPS value be measured; it must fall in the range (0, 20].
        Main.ticks(21);
        assertTrue(GuiCustomTab.currentTPS > 0 && GuiCustomTab.currentTPS <= 20);
        Main.leave(bob);
        Main.ticks(2);
        assertEquals(Set.of("Alice"), GuiCustomTab.playerList.keySet());

        // экран GuiCustomTab: прокрутка на ряд вниз переживает обновление списка при отрисовке
        Map<String, PlayerInfoObj> many = new HashMap<>();
        // Twenty entries, P10 to P29, each with weight equal to its number.
        for (int i = 10; i < 30; i++) many.put("P" + i, new PlayerInfoObj("player", "Игрок", "P" + i, i));
        GuiCustomTab.updatePlayerData(many);
        GuiCustomTab tab = new GuiCustomTab();
        // Scrolls one row before the first render; the render refreshes the list, and the offset
        // must survive that refresh.
        tab.method_25401(0, 0, -1);
        tab.method_25394(new class_332(), 0, 0, 0);
        class_1041 w = class_310.method_1551().method_22683();
        // Scale f is the smaller of width/1920 and height/1080. In a 1920x1080 window, f = 1, card
        // = 530 and gap = 5, so x = (1920 - 1590 - 10)/2 + 530 - 50 = 640 and y = (1080 - 700 -
        // 20)/2 + 30 = 210.
        float f = Math.min(w.method_4489() / 1920f, w.method_4506() / 1080f);
        int card = Math.round(530 * f), gap = Math.round(5 * f);
        double x = (w.method_4489() - 3 * card - 2 * gap) / 2 + card - Math.round(50 * f); // кнопка TP первой карточки
        double y = (w.method_4506() - 5 * Math.round(140 * f) - 4 * gap) / 2 + Math.round(30 * f);
        assertTrue(tab.method_25402(x / w.method_4495(), y / w.method_4495(), 0));
        List<String> commands = class_310.method_1551().field_1724.field_3944.commandLog;
        // With three cards per row, scrolling one row skips three entries, so the first visible
        // card holds the fourth name.
        assertEquals("tpa P26", commands.get(commands.size() - 1)); // второй ряд: P29..P27, затем P26
    }

    @Test
    void quantityBarClampsAndShowsTotal() {
        ShopQuantityBar bar = new ShopQuantityBar(new Context());
        ViewGroup row = (ViewGroup) bar.getChildAt(0);
        EditText input = (EditText) row.getChildAt(1);
        TextView total = (TextView) row.getChildAt(5);
        // With no bound option the total shows a dash.
        bar.bindOption(null);
        assertEquals("—", total.getText().toString());

        bar.bindOption(new ShopPurchaseOption(ShopCurrency.VMONEY, 15));
        // Typing 100 is clamped to 64 and written back into the field; the total is 64 × 15 = 960,
        // and child 2 cannot raise the quantity above 64.
        input.setText("100");
        assertEquals(64, bar.getQuantity());
        assertEquals("64", input.getText().toString());
        assertEquals("960", total.getText().toString());
        row.getChildAt(2).performClick();
        assertEquals(64, bar.getQuantity());

        input.setText("0");
        // After typing 0, a click on child 0 gives 1; child 2 then raises it to 2, so the total is
        // 2 × 15 = 30.
        row.getChildAt(0).performClick();
        assertEquals(1, bar.getQuantity());
        row.getChildAt(2).performClick();
        assertEquals(2, bar.getQuantity());
        assertEquals("30", total.getText().toString());
    }

    @Test
    void colorCodesBecomeFormattedParts() {
        // The &c, §l and &r codes are removed from the text, but the unknown &z stays literal.
        // Each segment is a sibling whose formatting builds up: the &c formatting, then &c plus
        // §l, then none after &r.
        class_5250 text = (class_5250) MinecraftColorConverter.convertToComponent("&cАдмин §lжир&r обычный &zq");
        assertEquals("Админ жир обычный &zq", text.getString());
        assertEquals(List.of(class_124.field_1061), ((class_5250) text.siblings.get(0)).formatting);
        assertEquals(List.of(class_124.field_1061, class_124.field_1067),
                ((class_5250) text.siblings.get(1)).formatting);
        assertEquals(List.of(), ((class_5250) text.siblings.get(2)).formatting);
    }
}
