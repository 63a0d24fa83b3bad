/*
 * Builds the players tab: a full-size panel with a scrolling grid of player cards, three per row,
 * plus a footer with TPS, online count and ping, and a line for admin messages. While the root is
 * attached, a 250 ms poll loop and a ClientPingTracker listener both call refresh. Refresh
 * rewrites the footer every time but rebuilds the cards only when a key made from the shown player
 * fields changes. Each card has a TP button and a secondary-click moderation menu limited by the
 * client's admin caps and weight.
 */
package ru.daltafen.chibiiscute.gui.tab;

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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_310;
import net.minecraft.class_746;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.ui.AdminDialogs;
import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.client.ClientPingTracker;
import ru.daltafen.chibiiscute.client.TabMovementKeySync;
import ru.daltafen.chibiiscute.gui.GuiCustomTab;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.packets.PacketTabModerateC2S;
import ru.daltafen.chibiiscute.packets.PacketTabModerateC2S.Action;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static icyllis.modernui.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static ru.daltafen.chibiiscute.gui.tab.TabChromeShell.text;

/**
 * Вкладка игроков: карточки по весу (аватар, ник, плашка роли/префикса, TP), по ПКМ — модерация,
 * внизу TPS, онлайн, пинг и последнее сообщение админки. Данные — статика {@link GuiCustomTab}.
 */
public final class TabFragment extends Fragment {

    /**
     * Used by the ping listener and the poll loop, and as host for menus and reason dialogs.
     */
    private FrameLayout root;
    private LinearLayout list;
    private TextView footer;
    private TextView toast;
    /**
     * Null until the first refresh, so the first refresh always builds the cards.
     */
    @Nullable
    private String shownKey;
    /**
     * root.post moves the refresh out of the tracker callback and onto the view's queue.
     */
    private final Runnable pingListener = () -> root.post(this::refresh);

    @Nonnull
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        Context ctx = requireContext();
        root = new FrameLayout(ctx);
        int m = TabLayoutMetrics.windowPxToLayoutPx(ctx, 24);
        root.setPadding(m, m, m, m);
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(TabChromeDrawables.panelBackground(ctx));
        int p = TabLayoutMetrics.windowPxToLayoutPx(ctx, 12);
        panel.setPadding(p, p, p, p);
        root.addView(panel, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        panel.addView(TabChromeTitle.create(ctx, "Игроки онлайн"), TabChromeShell.matchWrap());
        ScrollView scroll = new ScrollView(ctx);
        list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Height 0 with weight 1 lets the scroll area take all height left after the title, footer
        // and toast.
        panel.addView(scroll, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
        footer = text(ctx, "", 16f, 0xFFFFFFFF);
        toast = text(ctx, "", 15f, 0xFFFFFFFF);
        panel.addView(footer, TabChromeShell.matchWrap());
        panel.addView(toast, TabChromeShell.matchWrap());
        // Passing toast routes AdminToast messages into it, green or red.
        TabChromeShell.whileAttached(root, toast, () -> {
            ClientPingTracker.addListener(pingListener);
            // Asks the tracker for a ping at once, then starts the poll loop.
            ClientPingTracker.requestImmediate();
            poll();
        }, () -> {
            ClientPingTracker.removeListener(pingListener);
            // On close the hold flag is cleared, and movement keys are synced before the release
            // and again in a task queued on the client.
            AdminCaps.setHoldTabOpen(false);
            class_310 mc = class_310.method_1551();
            TabMovementKeySync.beforeTabScreenRelease(mc);
            mc.execute(() -> TabMovementKeySync.afterTabScreenRelease(mc));
        });
        return root;
    }

    /** Обновление четыре раза в секунду, пока вкладка открыта. */
    private void poll() {
        // The loop ends itself once the view is detached; nothing cancels it explicitly.
        if (!root.isAttachedToWindow()) return;
        refresh();
        root.postDelayed(this::poll, 250);
    }

    /** Подвал — всегда; карточки — только когда данные таба изменились. */
    private void refresh() {
        List<PlayerInfoObj> players = new ArrayList<>(GuiCustomTab.playerList.values());
        // Sorts by weight, highest first (negated), then by username; weights 10, 5, 5 with names
        // "b" and "a" give 10, then "a", then "b".
        players.sort(Comparator.comparingInt((PlayerInfoObj info) -> -info.getWeight())
                .thenComparing(PlayerInfoObj::getUsername));
        // Rewritten on every call so TPS and ping stay current even when the cards are unchanged.
        footer.setText(String.format("TPS: %.1f | Онлайн: %d | Пинг: %dмс",
                GuiCustomTab.currentTPS, players.size(), ClientPingTracker.getPingMs()));
        // Any change in order, name, weight, prefix, role name or badge colour changes this string
        // and forces a rebuild.
        String key = players.stream().map(info -> info.getUsername() + info.getWeight() + info.getGroupPrefix()
                + info.getRoleDisplayName() + info.getGroupPrefixBadgeArgb()).toList().toString();
        if (key.equals(shownKey)) return;
        shownKey = key;
        list.removeAllViews();
        Context ctx = list.getContext();
        // Card height is 64 window px and each card has a 4 px margin on every side, both
        // converted to layout px.
        int h = TabLayoutMetrics.windowPxToLayoutPx(ctx, 64), sp = TabLayoutMetrics.windowPxToLayoutPx(ctx, 4);
        LinearLayout row = null;
        // Rounds the slot count up to a multiple of three: 7 players give 9 slots, 0 players give
        // none.
        for (int i = 0; i < (players.size() + 2) / 3 * 3; i++) {
            // i starts at 0, so row is set before its first use.
            if (i % 3 == 0) {
                row = new LinearLayout(ctx);
                list.addView(row, TabChromeShell.matchWrap());
            }
            // Width 0 with weight 1 makes the three cells equal thirds; empty filler Views keep
            // the last row's cards the same width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, h, 1f);
            lp.setMargins(sp, sp, sp, sp);
            row.addView(i < players.size() ? card(ctx, players.get(i)) : new View(ctx), lp);
        }
    }

    @Nonnull
    private View card(@Nonnull Context ctx, @Nonnull PlayerInfoObj info) {
        String name = info.getUsername();
        // p is 8 px padding; a is 48 px, used for both the avatar and the TP button.
        int p = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8), a = TabLayoutMetrics.windowPxToLayoutPx(ctx, 48);
        LinearLayout card = new LinearLayout(ctx);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackground(TabChromeDrawables.cardBackground(ctx));
        card.setPadding(p, 0, p, 0);
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(a, a);
        alp.rightMargin = p;
        card.addView(new AvatarSurfaceView(ctx, name), alp);

        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(ctx, name, 16f, 0xFFFFFFFF), TabChromeShell.matchWrap());
        String prefix = info.getGroupPrefix();
        // Falls back to the role display name when the prefix is null or blank.
        TextView badge = text(ctx, prefix != null && !prefix.isBlank() ? prefix : info.getRoleDisplayName(), 13f, 0xFFFFFFFF);
        int argb = info.getGroupPrefixBadgeArgb();
        // A colour of 0 means none is set, so the badge is grey 0xFF555555.
        badge.setBackground(TabChromeDrawables.cardHoverTint(ctx, argb != 0 ? argb : 0xFF555555));
        badge.setPadding(p, 0, p, 0);
        texts.addView(badge, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        // Width 0 with weight 1 fills the space between the avatar and the TP button.
        card.addView(texts, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));

        TextView tp = text(ctx, "TP", 16f, TabChromeDrawables.ACCENT);
        tp.setGravity(Gravity.CENTER);
        tp.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
        tp.setOnClickListener(v -> {
            class_746 player = class_310.method_1551().field_1724;
            // Uses "tp <name>" when method_5687(2) is true and "tpa <name>" otherwise; with no
            // client player nothing is sent.
            if (player != null) player.field_3944.method_45730((player.method_5687(2) ? "tp " : "tpa ") + name);
        });
        card.addView(tp, new LinearLayout.LayoutParams(a, a));

        // The menu is filled each time it opens, using the admin caps current at that moment.
        AdminPopupMenu.attachSecondary(card, root, menu -> {
            AdminCaps.Caps caps = AdminCaps.client();
            // No items for players at or above the viewer's weight; a viewer of weight 50 cannot
            // moderate another player of weight 50.
            if (info.getWeight() >= caps.viewerWeight()) return;
            item(menu, caps.tabKick(), "Кикнуть", Action.KICK, name);
            item(menu, caps.tabBan(), "Забанить", Action.BAN, name);
            item(menu, caps.tabBanHwid(), "Бан по HWID", Action.BAN_HWID, name);
        });
        return card;
    }

    /** Пункт меню модерации: спрашивает причину и отправляет пакет. */
    private void item(@Nonnull AdminPopupMenu menu, boolean allowed, @Nonnull String label, @Nonnull Action action,
                      @Nonnull String name) {
        // An action the caps do not allow is left out of the menu.
        if (!allowed) return;
        // A name-based UUID from "OfflinePlayer:" plus the name, computed on the client, so the
        // same name always gives the same id.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        menu.addItem(label, () -> AdminDialogs.promptReason(root, label + " " + name + ": причина",
                reason -> NetworkHandler.sendToServer(new PacketTabModerateC2S(action, id, name, reason))));
    }
}
