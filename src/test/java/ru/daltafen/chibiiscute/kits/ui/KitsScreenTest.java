/*
 * Opens the kits screen returned by RouletteUi.openKits on a booted client and checks browsing,
 * claiming with a cooldown, and admin reorder, rename and delete. open writes the LuckPerms and
 * kits config into the per-test directory before boot, ticks twice and sets the screen, and each
 * test ends with shutdown. Kit a holds two minecraft:diamond with a 3600 s cooldown, while kit b
 * has no items and no cooldown. Screen texts are read through withText, and titles keeps only kit
 * titles so that other labels do not disturb order checks.
 */
package ru.daltafen.chibiiscute.kits.ui;

import static icyllis.modernui.mc.MuiTestAccess.*;
import static org.junit.jupiter.api.Assertions.*;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.fabric.client.RouletteUi;
import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.admin.ui.AdminReorderArrows;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.ItemStackTooltipPresenter;
import ru.daltafen.chibiiscute.kits.config.KitsConfig;

/** Экран китов (как RouletteUi.openKits) на клиенте стенд-ина. */
class KitsScreenTest {
    @TempDir
    Path dir;
    class_3222 p;

    @AfterEach
    void stop() {
        Main.shutdown();
    }

    /** Права на киты — у Admin. */
    private void open(String user) throws Exception {
        // Only Admin gets the reorder, title edit and delete permissions, so Player sees none of
        // the admin controls.
        write("luckperms/data.json", "{'users':{'Admin':{'permissions':['chibiiscute.kit.reorder',"
                + "'chibiiscute.kit.edit.title','chibiiscute.kit.delete']}}}");
        write("chibiiscute/kits.json", "[{'id':'a','title':'Альфа','cooldownSeconds':3600,'items':"
                + "[{'item':'minecraft:diamond','count':2}]},{'id':'b','title':'Бета','cooldownSeconds':0,'items':[]}]");
        Main.boot(dir, user);
        p = Main.localPlayer();
        Main.ticks(2);
        class_310.method_1551().method_1507(RouletteUi.openKits(null));
    }

    private void write(String file, String json) throws Exception {
        Path f = dir.resolve("config/" + file);
        Files.createDirectories(f.getParent());
        // Single quotes are turned into double quotes, so JSON can be written inside Java strings.
        Files.writeString(f, json.replace('\'', '"'));
    }

    private List<String> titles() {
        // Keeps texts that are a kit title with optional digits, so a renamed Альфа2 still counts.
        return withText("").stream().map(t -> t.getText().toString()).filter(s -> s.matches("(Альфа|Бета)\\d*")).toList();
    }

    private static View row(String title) {
        // The parent of the first text view showing the title is taken as the kit's row.
        return (View) withText(title).get(0).getParent();
    }

    private static List<Object> stack(class_1799 s) {
        return List.of(s.method_7909(), s.method_7947());
    }

    private String said() {
        return p.actionBarLog.get(p.actionBarLog.size() - 1).getString();
    }

    @Test
    void browse() throws Exception {
        open("Player");
        assertEquals(List.of("Альфа", "Бета"), titles());
        ItemStackIconView icon = find(ItemStackIconView.class).get(0);
        assertEquals(List.of(class_1802.field_8477, 2), stack(icon.getStack()));
        hover(icon);
        assertSame(icon, ItemStackTooltipPresenter.owner());
        // Before any claim, both kits show as ready.
        assertEquals(2, withText("Готов").size());
    }

    @Test
    void claim() throws Exception {
        open("Player");
        click(withText("Забрать").get(0));
        Main.ticks(2);
        // The claimed stack lands in slot 0 of the player's main inventory list.
        assertEquals(List.of(class_1802.field_8477, 2), stack(p.method_31548().field_7547.get(0)));
        assertEquals("Кит «Альфа» получен", said());
        // The 3600 s cooldown shows either as 1 h 0 min or as 59 min plus seconds, depending on
        // time already passed.
        assertTrue(withText("Через ").get(0).getText().toString().matches("Через (1 ч 0 мин|59 мин .*)"));
        assertFalse(withText("Забрать").get(0).isEnabled());
        // The button is disabled, so clicking it again changes nothing and the last message is
        // still the first claim's.
        click(withText("Забрать").get(0));
        Main.ticks(2);
        assertEquals("Кит «Альфа» получен", said());
        // Removing kit b from the config while the screen is open makes its claim button answer
        // Кит не найден.
        KitsConfig.removeKit("b");
        click(withText("Забрать").get(1));
        Main.ticks(2);
        assertEquals("Кит не найден", said());
    }

    @Test
    void admin() throws Exception {
        open("Admin");
        // The first ▼ moves Альфа below Бета.
        click(withText("\u25BC").get(0));
        Main.ticks(3);
        assertEquals(List.of("Бета", "Альфа"), titles());
        assertEquals(1, withText("Кит перемещён").size());
        rightClick(row("Альфа"));
        click(withText("Переименовать").get(0));
        // After typing 2, the field reads Альфа2, which becomes the new title.
        type(find(EditText.class).get(0), "2");
        click(withText("ОК").get(0));
        Main.ticks(3);
        assertEquals(List.of("Бета", "Альфа2"), titles());
        assertEquals(1, withText("Название кита обновлено").size());
        rightClick(row("Бета"));
        click(withText("Удалить").get(0));
        click(withText("Подтвердить").get(0));
        Main.ticks(3);
        assertEquals(List.of("Альфа2"), titles());
        assertEquals(1, withText("Кит удалён").size());

        // Restarts as Player in the same dir: the arrows are gone and a right-click opens no menu.
        Main.shutdown();
        open("Player");
        assertTrue(find(AdminReorderArrows.class).isEmpty());
        rightClick(row("Альфа"));
        assertTrue(find(AdminPopupMenu.class).isEmpty());
    }
}
