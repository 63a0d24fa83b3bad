/*
 * Builds the ATM screen: a centred panel with the coin balance, an amount field, an exchange
 * button and a red status line. The button checks the typed amount on the client and sends only
 * positive integers to the server as PacketAtmExchangeC2S. The balance line follows
 * InGameClientData through a listener that exists only while the root view is attached to the
 * window, so a closed screen stops receiving balance updates.
 */
package ru.daltafen.chibiiscute.atm.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.function.IntConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.atm.packets.PacketAtmExchangeC2S;
import ru.daltafen.chibiiscute.economy.InGameClientData;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabChromeShell;
import ru.daltafen.chibiiscute.gui.tab.TabChromeTitle;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;

import static icyllis.modernui.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static ru.daltafen.chibiiscute.gui.tab.TabChromeShell.text;

/**
 * Банкомат: баланс монет, сумма донат-монет и «Обменять». Курс знает только сервер: его ответ
 * (что на что обменяно или отказ) приходит в строку действий.
 */
public final class AtmFragment extends Fragment {

    /**
     * Assigned in onCreateView; the listener below dereferences it, so it must only run after the
     * view is built, which whileAttached guarantees.
     */
    private TextView balance;
    private final IntConsumer balanceListener = b -> balance.setText("Баланс: " + b + " монет");

    @Nonnull
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        Context ctx = requireContext();
        FrameLayout root = new FrameLayout(ctx);
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(TabChromeDrawables.panelBackground(ctx));
        // One 16 window px step converted to layout px, reused at full size for panel padding and
        // at half size for the field padding, button padding and button top margin.
        int p = TabLayoutMetrics.windowPxToLayoutPx(ctx, 16);
        panel.setPadding(p, p, p, p);
        root.addView(panel, new FrameLayout.LayoutParams(TabLayoutMetrics.windowPxToLayoutPx(ctx, 420), WRAP_CONTENT,
                Gravity.CENTER));
        panel.addView(TabChromeTitle.create(ctx, "Банкомат"), TabChromeShell.matchWrap());
        // Starts empty; the attach callback fills it with the current balance.
        balance = text(ctx, "", 18f, 0xFFFFFFFF);
        panel.addView(balance, TabChromeShell.matchWrap());
        panel.addView(text(ctx, "Сколько донат-монет обменять:", 15f, 0xFFCCCCCC), TabChromeShell.matchWrap());
        EditText amount = new EditText(ctx);
        amount.setSingleLine(true);
        amount.setTextColor(0xFFEEEEEE);
        amount.setBackground(TabChromeDrawables.cardBackground(ctx));
        amount.setPadding(p / 2, p / 2, p / 2, p / 2);
        amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 16f));
        panel.addView(amount, TabChromeShell.matchWrap());
        TextView status = text(ctx, "", 15f, 0xFFFF5555);
        TextView exchange = text(ctx, "Обменять", 16f, TabChromeDrawables.ACCENT);
        exchange.setGravity(Gravity.CENTER);
        exchange.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
        exchange.setPadding(p, p / 2, p, p / 2);
        exchange.setOnClickListener(v -> {
            // Trimming lets " 50 " parse as 50 and turns a field of spaces into the empty case.
            String s = amount.getText().toString().trim();
            int n;
            try {
                // Rejects decimals such as "1.5" and values beyond int range such as "3000000000";
                // "-5" parses and is caught by the range check below.
                n = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                // After trimming, an empty field gets the prompt to enter an amount, and any other
                // unparsable text gets the whole-number message.
                status.setText(s.isEmpty() ? "Введите сумму" : "Сумма должна быть целым числом");
                return;
            }
            // Zero and negatives never reach the server.
            if (n <= 0) {
                status.setText("Сумма должна быть больше нуля");
                return;
            }
            // Clears an earlier error before sending.
            status.setText("");
            NetworkHandler.sendToServer(new PacketAtmExchangeC2S(n));
        });
        LinearLayout.LayoutParams lp = TabChromeShell.matchWrap();
        lp.topMargin = p / 2;
        panel.addView(exchange, lp);
        panel.addView(status, TabChromeShell.matchWrap());
        // Passing null as the toast means no AdminToast listener is added. On attach the current
        // balance is pushed at once, so the line is not blank until the next server update.
        TabChromeShell.whileAttached(root, null, () -> {
            InGameClientData.addListener(balanceListener);
            balanceListener.accept(InGameClientData.getBalance());
        }, () -> InGameClientData.removeListener(balanceListener));
        return root;
    }
}
