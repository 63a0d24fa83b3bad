/*
 * Builds the case roulette screen: a scrolling list of cases with the player's count of each, a
 * five-cell strip, a scrolling list of the selected case's items with their chances, an open
 * button and a status line. refresh rebuilds all of this from RouletteClientCases and
 * RouletteClientPlayerCases. onUpdate is fed by the player-case listener and either refreshes or
 * runs a three-second strip animation that stops on the won item. Both paths share selected, pos
 * and spin, and refresh does nothing while spin is set. Admin arrows and right-click menus send
 * PacketCaseAdminC2S and appear only for the matching AdminCaps flags.
 */
package ru.daltafen.chibiiscute.roulette.ui;

import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static icyllis.modernui.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static ru.daltafen.chibiiscute.gui.tab.TabChromeShell.matchWrap;
import static ru.daltafen.chibiiscute.gui.tab.TabChromeShell.text;
import static ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics.windowPxToLayoutPx;

import icyllis.modernui.animation.TimeInterpolator;
import icyllis.modernui.animation.ValueAnimator;
import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.ScrollView;
import icyllis.modernui.widget.TextView;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3417;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.ui.AdminDialogs;
import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.admin.ui.AdminReorderArrows;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabChromeShell;
import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.packets.PacketCaseAdminC2S;
import ru.daltafen.chibiiscute.roulette.RouletteClientCases;
import ru.daltafen.chibiiscute.roulette.RouletteClientPlayerCases;
import ru.daltafen.chibiiscute.roulette.config.RouletteCaseDefinition;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteSpinC2S;

/**
 * Рулетка: кейсы с количеством у игрока, предметы выбранного с шансами, «Открыть» — лента крутится
 * до выпавшего предмета. Админу (по правам) — стрелки и меню по ПКМ.
 */
public final class RouletteFragment extends Fragment {

    /**
     * Odd on purpose: CELLS / 2 (here 2) is a true middle cell, and showStrip puts the item at pos
     * there.
     */
    private static final int CELLS = 5;
    private FrameLayout root;
    private LinearLayout cases, items;
    private final ItemStackIconView[] strip = new ItemStackIconView[CELLS];
    private TextView status, open;
    /**
     * Id of the chosen case; refresh resets it to the first case when it no longer resolves, and
     * to null when there are no cases.
     */
    @Nullable private String selected;
    /** Позиция ленты: по центру предмет с этим номером (по модулю числа предметов). */
    private int pos;
    /**
     * Non-null only while the strip animation runs; refresh returns at once while it is set.
     */
    @Nullable private ValueAnimator spin;

    @Nonnull
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        Context ctx = requireContext();
        root = new FrameLayout(ctx);
        int p = windowPxToLayoutPx(ctx, 12);
        LinearLayout panel = column(ctx);
        panel.setBackground(TabChromeDrawables.panelBackground(ctx));
        panel.setPadding(p, p, p, p);
        root.addView(panel, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Cases get weight 1 and items weight 2, so the two scrolling lists split the height left
        // after the strip, button and status in a 1:2 ratio.
        cases = list(panel, 1f);
        LinearLayout row = new LinearLayout(ctx);
        for (int i = 0; i < CELLS; i++) {
            row.addView(strip[i] = new ItemStackIconView(ctx),
                    new LinearLayout.LayoutParams(0, windowPxToLayoutPx(ctx, 48), 1f));
        }
        strip[CELLS / 2].setBackground(TabChromeDrawables.cardSelectionStroke(ctx)); // указатель ленты
        panel.addView(row, matchWrap());
        items = list(panel, 2f);
        open = text(ctx, "Открыть", 16f, 0xFFFFFFFF);
        open.setGravity(Gravity.CENTER);
        open.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
        // Sends the current selection; refresh keeps the button disabled when there is no case or
        // the player holds none of it, and onUpdate disables it for a whole spin.
        open.setOnClickListener(v -> NetworkHandler.sendToServer(new PacketRouletteSpinC2S(selected)));
        panel.addView(open, matchWrap());
        status = text(ctx, "", 16f, 0xFFFFFFFF); // выпавший предмет или последнее сообщение админки
        panel.addView(status, matchWrap());
        // The first callback hooks both client stores and draws once; the second unhooks them and
        // stops any running spin.
        TabChromeShell.whileAttached(root, status, () -> {
            RouletteClientCases.setListener(this::refresh);
            RouletteClientPlayerCases.setListener(this::onUpdate);
            refresh();
        }, () -> {
            RouletteClientCases.setListener(null);
            RouletteClientPlayerCases.setListener(null);
            if (spin != null) spin.cancel();
            // Without clearing spin, refresh would keep returning early after the screen is shown
            // again.
            spin = null; // прокрутка прервана — при новом показе экран обновляется
        });
        return root;
    }

    /** Кейсы, предметы выбранного, лента и кнопка; во время прокрутки ждёт её конца. */
    private void refresh() {
        if (spin != null) return;
        List<RouletteCaseDefinition> all = RouletteClientCases.getCases();
        if (RouletteClientCases.getCaseById(selected) == null) selected = all.isEmpty() ? null : all.get(0).id();
        Context ctx = root.getContext();
        AdminCaps.Caps caps = AdminCaps.client();
        cases.removeAllViews();
        for (int i = 0; i < all.size(); i++) {
            RouletteCaseDefinition c = all.get(i);
            LinearLayout row = card(ctx, c.id().equals(selected));
            // The card label is the title followed by the player's count in parentheses, for
            // example "Gold (3)".
            row.addView(text(ctx, c.title() + " (" + RouletteClientPlayerCases.getCount(c.id()) + ")", 16f, 0xFFFFFFFF),
                    new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            if (caps.caseReorder()) {
                AdminReorderArrows arrows = new AdminReorderArrows(ctx);
                // The up arrow is live for every case but the first, the down arrow for every case
                // but the last; they send moves of -1 and +1 for this case id.
                arrows.bind(i > 0, i < all.size() - 1, true, () -> send(PacketCaseAdminC2S.move(c.id(), -1)),
                        () -> send(PacketCaseAdminC2S.move(c.id(), 1)));
                row.addView(arrows, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            }
            row.setOnClickListener(v -> {
                selected = c.id();
                refresh();
            });
            AdminPopupMenu.attachSecondary(row, root, m -> {
                if (caps.caseEditTitle()) m.addItem("Переименовать", () -> AdminDialogs.promptText(root,
                        "Название кейса", c.title(), t -> send(PacketCaseAdminC2S.setTitle(c.id(), t))));
                if (caps.caseDelete()) m.addItem("Удалить", () -> AdminDialogs.confirm(root, "Удалить кейс",
                        c.title(), () -> send(PacketCaseAdminC2S.delete(c.id()))));
            });
            cases.addView(row, matchWrap());
        }
        RouletteCaseDefinition c = RouletteClientCases.getCaseById(selected);
        // With no selected case the item list is empty, total is 0, no item rows are built and the
        // strip shows empty cells.
        List<RouletteCaseDefinition.Item> list = c == null ? List.of() : c.items();
        int total = list.stream().mapToInt(RouletteCaseDefinition.Item::weight).sum();
        items.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RouletteCaseDefinition.Item it = list.get(i);
            // Copy of the loop index for the lambdas below, which send it as the item's position
            // within the case.
            int index = i;
            LinearLayout row = card(ctx, false);
            ItemStackIconView icon = new ItemStackIconView(ctx);
            icon.setStack(it.stack().displayStack());
            row.addView(icon, new LinearLayout.LayoutParams(windowPxToLayoutPx(ctx, 32), windowPxToLayoutPx(ctx, 32)));
            row.addView(text(ctx, name(it), 16f, 0xFFFFFFFF), new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            // Chance is weight over the sum of weights, kept to one decimal: weight 1 of total 3
            // gives 1000.0 / 3 = 333.3, rounded to 333, shown as 33.3%.
            row.addView(text(ctx, Math.round(1000.0 * it.weight() / total) / 10.0 + "%", 16f, 0xFFFFFFFF),
                    new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            AdminPopupMenu.attachSecondary(row, root, m -> {
                // The pattern allows at most nine digits, which always fit in an int (999999999 <
                // 2147483647), so parseInt cannot throw here.
                if (caps.caseItemWeight()) m.addItem("Изменить вес", () -> AdminDialogs.promptText(root,
                        "Вес предмета", "" + it.weight(), t -> send(PacketCaseAdminC2S.setWeight(c.id(), index,
                                t.matches("\\d{1,9}") ? Integer.parseInt(t) : 0)))); // не число — сервер откажет
                if (caps.caseItemRemove()) m.addItem("Убрать", () -> AdminDialogs.confirm(root, "Убрать предмет",
                        name(it), () -> send(PacketCaseAdminC2S.removeItem(c.id(), index))));
            });
            items.addView(row, matchWrap());
        }
        showStrip(list);
        // Opening needs a selected case and a positive count of it.
        open.setEnabled(c != null && RouletteClientPlayerCases.getCount(c.id()) > 0);
    }

    /** Ответ сервера: с итогом прокрутки — анимация ленты до выпавшего предмета, иначе — обновить экран. */
    private void onUpdate(@Nullable RouletteClientPlayerCases.SpinResult r) {
        RouletteCaseDefinition c = r == null ? null : RouletteClientCases.getCaseById(r.caseId());
        // Refreshes instead of animating when there is no result, the case is unknown, a spin is
        // already running or the won index is past the case's items.
        if (c == null || spin != null || r.wonIndex() >= c.itemCount()) {
            refresh();
            return;
        }
        // Selecting the won case makes the closing refresh show that case's items.
        selected = c.id();
        open.setEnabled(false);
        status.setText("");
        // The strip travels four full turns plus the forward distance from pos to the won item:
        // with n = 6, pos = 4 and wonIndex = 1, floorMod(-3, 6) = 3, end = 27, and 4 + 27 = 31 is
        // 1 modulo 6. floorMod keeps that distance in 0..n-1 even when the won item lies behind
        // pos.
        int n = c.itemCount(), start = pos, end = n * 4 + Math.floorMod(r.wonIndex() - start, n);
        ValueAnimator a = ValueAnimator.ofFloat(0, end);
        a.setDuration(3000);
        a.setInterpolator(TimeInterpolator.DECELERATE_CUBIC);
        a.addUpdateListener(an -> {
            // Truncating the animated value gives the number of whole cells passed; the
            // decelerating interpolator makes these steps slow down toward the end.
            int p = (int) (float) an.getAnimatedValue();
            // Redraws and ticks only when a new whole cell reaches the middle, not on every frame.
            if (start + p != pos) {
                pos = start + p;
                showStrip(c.items());
                tick();
            }
            if (p == end) { // лента встала на выпавшем предмете
                // spin must be cleared before the refresh below, or that refresh would return
                // without doing anything.
                spin = null;
                // pos grew by several turns; setting it to the won index keeps the same visible
                // item with a small value.
                pos = r.wonIndex();
                status.setText("Выпало: " + name(c.items().get(pos)));
                status.setTextColor(TabChromeDrawables.ACCENT);
                refresh();
            }
        });
        spin = a;
        a.start();
    }

    /**
     * Cell i shows the item at pos + i - 2, wrapped by floorMod: with three items and pos 0 the
     * cells show items 1, 2, 0, 1, 2. With no items every cell gets class_1799.field_8037.
     */
    private void showStrip(List<RouletteCaseDefinition.Item> list) {
        for (int i = 0; i < CELLS; i++) {
            strip[i].setStack(list.isEmpty() ? class_1799.field_8037
                    : list.get(Math.floorMod(pos + i - CELLS / 2, list.size())).stack().displayStack());
        }
    }

    /**
     * Does nothing when ConfigHandler.caseAnimationSounds is off; called once per cell step of the
     * strip.
     */
    private static void tick() {
        if (!ConfigHandler.caseAnimationSounds) return;
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757(class_3417.field_15015.comp_349(), 1.6f, 0.25f));
    }

    private static void send(PacketCaseAdminC2S pkt) {
        NetworkHandler.sendToServer(pkt);
    }

    /**
     * Label for item rows, the status line and the remove dialog: display name, a multiplication
     * sign and the count.
     */
    private static String name(RouletteCaseDefinition.Item it) {
        return it.stack().displayStack().method_7964().getString() + " ×" + it.count();
    }

    private static LinearLayout column(Context ctx) {
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        return l;
    }

    /** Столбец в прокрутке внутри {@code panel}. */
    private static LinearLayout list(LinearLayout panel, float weight) {
        LinearLayout l = column(panel.getContext());
        ScrollView s = new ScrollView(panel.getContext());
        s.addView(l, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Zero height plus a weight makes the ScrollView take a share of the panel's spare height
        // rather than grow with its content.
        panel.addView(s, new LinearLayout.LayoutParams(MATCH_PARENT, 0, weight));
        return l;
    }

    /**
     * The chosen card gets the selection stroke in place of the plain card background.
     */
    private LinearLayout card(Context ctx, boolean chosen) {
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackground(chosen ? TabChromeDrawables.cardSelectionStroke(ctx) : TabChromeDrawables.cardBackground(ctx));
        int p = windowPxToLayoutPx(ctx, 8);
        row.setPadding(p, p, p, p);
        return row;
    }
}
