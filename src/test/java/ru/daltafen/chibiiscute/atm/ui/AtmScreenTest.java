/*
 * Opens the ATM screen from RouletteUi.openAtm on the running client and drives it through its
 * views: the amount goes into the first EditText, and the "Обменять" button sends it. The server's
 * answer is read from the action-bar log, and the balance label is found by its text.
 */
package ru.daltafen.chibiiscute.atm.ui;

import static icyllis.modernui.mc.MuiTestAccess.*;
import static org.junit.jupiter.api.Assertions.*;
import static ru.daltafen.chibiiscute.shop.config.ShopCurrency.*;

import icyllis.modernui.widget.EditText;

import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.fabric.client.RouletteUi;
import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.handlers.ConfigHandler;

/** Банкомат (как RouletteUi.openAtm) на клиенте стенд-ина. */
class AtmScreenTest {
    @TempDir
    Path dir;
    class_3222 p;

    @BeforeEach
    void open() {
        Main.boot(dir, "Player");
        p = Main.localPlayer();
        Main.ticks(2);
        class_310.method_1551().method_1507(RouletteUi.openAtm(null));
    }

    @AfterEach
    void stop() {
        Main.shutdown();
    }

    /** Ответ сервера — в строке действий. */
    private String exchange(String amount) {
        EditText field = find(EditText.class).get(0);
        // Cleared first, because type appends to the current text.
        field.setText("");
        type(field, amount);
        click(withText("Обменять").get(0));
        Main.ticks(2);
        return p.actionBarLog.get(p.actionBarLog.size() - 1).getString();
    }

    @Test
    void showsBalance() {
        assertEquals(1, withText("Баланс: 0 монет").size());
        PlayerInGameBalance.add(p, MONEY, 70);
        Main.ticks(2);
        assertEquals(1, withText("Баланс: 70 монет").size());
    }

    @Test
    void exchange() {
        PlayerInGameBalance.add(p, VMONEY, 5); // зачисление из базы
        // The expected coins follow the configured rate; at a rate of 100, 3 would give 300.
        int money = 3 * ConfigHandler.atmRate;
        String ok = "Обмен: 3 донат-монет → " + money + " монет";
        assertEquals(ok, exchange("3"));
        assertEquals(1, withText("Баланс: " + money + " монет").size());
        // Empty, zero and non-numeric input bring no new action-bar answer, so the last one is
        // still the successful exchange; the screen shows a message containing the given text
        // instead.
        for (String[] bad : new String[][]{{"", "Введите сумму"}, {"0", "больше нуля"}, {"abc", "целым числом"}}) {
            assertEquals(ok, exchange(bad[0]));
            assertEquals(1, withText(bad[1]).size());
        }
        // 5 − 3 = 2 VMONEY is left, so a second exchange of 3 fails and MONEY stays the same.
        assertEquals(2, PlayerInGameBalance.get(p, VMONEY));
        assertEquals("Недостаточно донат-монет", exchange("3"));
        assertEquals(money, PlayerInGameBalance.get(p, MONEY));
    }
}
