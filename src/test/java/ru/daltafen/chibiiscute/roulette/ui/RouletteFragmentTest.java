/*
 * Boots a client and server on a temp directory whose cases.json defines case A (diamond at weight
 * 1, two iron ingots at weight 3) and case B (paper), then opens the roulette screen. Tests find
 * views by their text, give cases the way a purchase does, and count prizes from the player's
 * inventory. They cover browsing, spins with and without sounds, a refusal, reopening mid-spin,
 * and admin edits.
 */
package ru.daltafen.chibiiscute.roulette.ui;

import static icyllis.modernui.mc.MuiTestAccess.*;
import static org.junit.jupiter.api.Assertions.*;

import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.fabric.client.RouletteUi;
import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.ui.AdminReorderArrows;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.packets.PacketAdminCapsS2C;
import ru.daltafen.chibiiscute.roulette.*;

/** Рулетка на клиенте с сервером; кейсы A (веса: алмаз 1, железо ×2 3) и B. */
class RouletteFragmentTest {
    @TempDir Path dir;
    class_3222 p;

    @BeforeEach
    void boot() throws Exception {
        Files.createDirectories(dir.resolve("config/chibiiscute"));
        // Single quotes are swapped for double quotes, so the JSON needs no escapes inside the
        // Java string.
        Files.writeString(dir.resolve("config/chibiiscute/cases.json"), ("[{'id':'a','title':'A','items':["
                + "{'item':'diamond','count':1,'weight':1},{'item':'iron_ingot','count':2,'weight':3}]},"
                + "{'id':'b','title':'B','items':[{'item':'paper','count':1,'weight':1}]}]").replace('\'', '"'));
        Main.boot(dir, "Player");
        p = Main.localPlayer();
        Main.ticks(2);
        open();
    }

    private static void open() {
        class_310.method_1551().method_1507(RouletteUi.openRoulette(null));
    }

    @AfterEach
    void stop() {
        // Resets the static sound switch that openCase changes, so the next test starts with
        // sounds on.
        ConfigHandler.caseAnimationSounds = true;
        Main.shutdown();
    }

    private static TextView v(String text) {
        return withText(text).get(0);
    }

    private static List<String> chances() {
        // Collects every view whose text contains '.0%', that is the chance labels, in view order.
        // Weights 1 and 3 out of 4 give 25.0% and 75.0%.
        return withText(".0%").stream().map(t -> t.getText().toString()).toList();
    }

    /** Кейсы игроку, как при покупке: в серверное хранилище и количества клиенту. */
    private void give(int n) {
        RoulettePlayerCases.add(p.method_5667(), "a", n);
        RouletteSpinServerHandler.sendCounts(p);
        Main.ticks(2);
    }

    /** Выигрыши в инвентаре с {@code item} в имени: железо по 2. */
    private int prizes(String item) {
        // Sums the counts of the stacks whose text contains item, with empty stacks giving 0 and
        // iron halved because one prize is two ingots. For example, 2 iron ingots and 1 diamond
        // with item "" give 2.
        return p.method_31548().field_7547.stream().filter(s -> s.toString().contains(item))
                .mapToInt(s -> s.method_7960() ? 0 : s.method_7947()
                / (s.method_7909().toString().equals("iron_ingot") ? 2 : 1)).sum();
    }

    @Test
    void browse() {
        v("B (0)");
        v("Diamond ×1");
        assertEquals(List.of("25.0%", "75.0%"), chances());
        assertFalse(v("Открыть").isEnabled());
        assertEquals("2 iron_ingot", find(ItemStackIconView.class).get(6).getStack().toString());
        click(v("B ("));
        assertEquals(List.of("100.0%"), chances());
        give(2);
        v("A (2)");
    }

    @Test
    void openCase() {
        give(2);
        var sounds = class_310.method_1551().method_1483().played;
        // The same spin runs twice, first with case sounds on and then off, and only the first may
        // record sounds.
        for (boolean on : new boolean[] {true, false}) {
            ConfigHandler.caseAnimationSounds = on;
            sounds.clear();
            int diamonds = prizes("diamond");
            click(v("Открыть"));
            Main.ticks(3);
            assertTrue(withText("Выпало").isEmpty()); // прошлый итог убран на время прокрутки
            Main.ticks(70);
            assertEquals(on, !sounds.isEmpty());
            // The prize is read from the inventory because the server picks it. The result label
            // and the centre icon of the tape must both name it.
            String won = prizes("diamond") > diamonds ? "diamond" : "iron"; // что выдал сервер
            assertTrue(v("Выпало").getText().toString().toLowerCase().contains(won));
            assertTrue(find(ItemStackIconView.class).get(2).getStack().toString().contains(won)); // центр ленты
        }
        v("A (0)");
        assertEquals(2, prizes(""));

        give(1); // отказ: кейс потрачен, а клиент об этом не знает
        RoulettePlayerCases.takeOne(p.method_5667(), "a");
        sounds.clear();
        click(v("Открыть"));
        Main.ticks(70);
        // The server's refusal reaches the action bar. The count stays at 1, no sound plays, and
        // no prize is added.
        assertEquals("У вас нет кейса «A»", p.actionBarLog.get(p.actionBarLog.size() - 1).getString());
        v("A (1)");
        assertTrue(sounds.isEmpty());
        assertEquals(2, prizes(""));
    }

    @Test
    void reopenDuringSpin() {
        give(1);
        // Keeps this screen instance so that it can be shown again after being closed mid-spin. It
        // must then show the spent case.
        var screen = class_310.method_1551().field_1755;
        click(v("Открыть"));
        Main.ticks(3);
        class_310.method_1551().method_1507(null); // закрыт посреди прокрутки
        class_310.method_1551().method_1507(screen);
        v("A (0)");
    }

    /** ПКМ → пункт меню → ввод или подтверждение → ответ сервера на экране. */
    private static void edit(String row, String item, String input, String toast) {
        rightClick(v(row));
        click(v(item));
        // A null input means a confirmation item, so the button is Подтвердить instead of ОК.
        if (input != null) find(EditText.class).get(0).setText(input);
        click(v(input != null ? "ОК" : "Подтвердить"));
        Main.ticks(3);
        v(toast);
    }

    @Test
    void admin() {
        assertTrue(find(AdminReorderArrows.class).isEmpty());
        rightClick(v("A ("));
        assertTrue(withText("Удалить").isEmpty());

        Main.server().method_3760().method_14582(p.method_7334());
        NetworkHandler.sendToClient(new PacketAdminCapsS2C(AdminCaps.forPlayer(p)), p);
        // Reopened after the caps packet, so the new screen shows the admin controls.
        open();
        click(find(AdminReorderArrows.class).get(0).getChildAt(1)); // A вниз
        Main.ticks(3);
        v("перемещён");
        // Both cases now show 0, and after A moves down, B is the first label containing ' (0)'.
        assertEquals("B (0)", v(" (0)").getText().toString());
        edit("B (", "Переименовать", "C", "Название кейса обновлено");
        edit("C (0)", "Удалить", null, "Кейс удалён");
        assertTrue(withText("C (").isEmpty());
        edit("Diamond", "Изменить вес", "3", "Вес обновлён");
        // Diamond weight 3 against iron 3 gives 50.0% each, and removing iron leaves diamond at
        // 100.0%.
        assertEquals(List.of("50.0%", "50.0%"), chances());
        edit("Iron", "Убрать", null, "Предмет удалён");
        assertEquals(List.of("100.0%"), chances());
    }
}
