/*
 * Builds the kits tab: a padded panel with a title, a scrollable list of kit cards and a text line
 * at the bottom. While the root is attached, rebuild is registered as the KitsClientData listener,
 * so each sync recreates every card from the current kit list, and a self-rescheduling one-second
 * tick refreshes the cards. Each card stores a closure in states that updates its countdown label
 * and claim button, and both rebuild and tick run these closures. Claim and admin actions only
 * send packets to the server.
 */
package ru.daltafen.chibiiscute.kits.ui;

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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.admin.ui.AdminDialogs;
import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.admin.ui.AdminReorderArrows;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabChromeShell;
import ru.daltafen.chibiiscute.gui.tab.TabChromeTitle;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.kits.KitsClientData;
import ru.daltafen.chibiiscute.kits.KitsServerHandler;
import ru.daltafen.chibiiscute.kits.config.KitItem;
import ru.daltafen.chibiiscute.kits.packets.PacketKitClaimC2S;
import ru.daltafen.chibiiscute.kits.packets.PacketKitsSyncS2C;
import ru.daltafen.chibiiscute.packets.PacketKitAdminC2S;

import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static icyllis.modernui.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static ru.daltafen.chibiiscute.gui.tab.TabChromeShell.text;
import static ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics.windowPxToLayoutPx;

/** Киты из {@link KitsClientData}: предметы, готовность, «Забрать»; админу — стрелки, ПКМ-меню, тост. */
public final class KitsFragment extends Fragment {

    private FrameLayout root;
    private ScrollView scroll;
    private LinearLayout list;
    private TextView toast;
    /** Состояние и кнопка каждого кита. */
    private final List<Runnable> states = new ArrayList<>();

    @Nonnull
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        Context ctx = requireContext();
        root = new FrameLayout(ctx);
        // Twelve window px are scaled by GUI scale / 2; at GUI scale 3 this gives round(12 × 1.5)
        // = 18, so the outer padding is 36 and the panel padding is 18.
        int p = windowPxToLayoutPx(ctx, 12);
        root.setPadding(p * 2, p * 2, p * 2, p * 2);
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(TabChromeDrawables.panelBackground(ctx));
        panel.setPadding(p, p, p, p);
        root.addView(panel, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        panel.addView(TabChromeTitle.create(ctx, "Киты"), TabChromeShell.matchWrap());
        scroll = new ScrollView(ctx);
        list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // A height of 0 with weight 1 makes the scroll view fill the space between the title and
        // the bottom text line.
        panel.addView(scroll, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
        toast = text(ctx, "", 15f, 0xFFFFFFFF);
        panel.addView(toast, TabChromeShell.matchWrap());
        // The first action subscribes, fills the list and starts the tick loop; the second removes
        // the listener so a detached fragment no longer rebuilds on sync.
        TabChromeShell.whileAttached(root, toast, () -> {
            KitsClientData.setListener(this::rebuild);
            rebuild();
            tick();
        }, () -> KitsClientData.setListener(null));
        return root;
    }

    /** Обратный отсчёт раз в секунду. */
    private void tick() {
        // The loop ends as soon as the root leaves the window; otherwise postDelayed would keep
        // rescheduling it forever.
        if (!root.isAttachedToWindow()) return;
        states.forEach(Runnable::run);
        root.postDelayed(this::tick, 1000);
    }

    private void rebuild() {
        list.removeAllViews();
        // Old closures refer to views that were just removed, so they are dropped before new cards
        // add theirs.
        states.clear();
        Context ctx = list.getContext();
        AdminCaps.Caps caps = AdminCaps.client();
        List<PacketKitsSyncS2C.Entry> kits = KitsClientData.getKits();
        int p = windowPxToLayoutPx(ctx, 8), icon = ItemStackIconView.slotLayoutPx(ctx);
        // With an empty list only the placeholder is shown, because the loop below adds nothing.
        if (kits.isEmpty()) list.addView(text(ctx, "Китов нет", 16f, 0xFFCCCCCC), TabChromeShell.matchWrap());
        for (int i = 0; i < kits.size(); i++) {
            PacketKitsSyncS2C.Entry e = kits.get(i);
            String id = e.kit().id(), title = e.kit().title();
            LinearLayout row = new LinearLayout(ctx);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackground(TabChromeDrawables.cardBackground(ctx));
            row.setPadding(p, p, p, p);
            if (caps.kitReorder()) {
                AdminReorderArrows arrows = new AdminReorderArrows(ctx);
                // Up is enabled only when i > 0 and down only when i < size − 1, so the first kit
                // cannot move up and the last cannot move down.
                arrows.bind(i > 0, i < kits.size() - 1, true, () -> send(PacketKitAdminC2S.move(id, -1)),
                        () -> send(PacketKitAdminC2S.move(id, 1)));
                row.addView(arrows, margin(WRAP_CONTENT, p));
            }
            // The title takes all spare width, which pushes the icons, the state label and the
            // button to the right edge.
            row.addView(text(ctx, title, 18f, 0xFFFFFFFF), new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            for (KitItem item : e.kit().items()) {
                ItemStackIconView v = new ItemStackIconView(ctx);
                v.setStack(item.displayStack());
                v.setScrollClipEnabled(true);
                v.setScrollClipHost(scroll);
                // Icons are square, slot-sized, and spaced with half the card padding.
                row.addView(v, margin(icon, p / 2));
            }
            TextView state = text(ctx, "", 15f, 0xFFCCCCCC);
            row.addView(state, margin(WRAP_CONTENT, p));
            TextView claim = text(ctx, "Забрать", 16f, TabChromeDrawables.ACCENT);
            claim.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
            claim.setPadding(p, p / 2, p, p / 2);
            claim.setOnClickListener(v -> send(new PacketKitClaimC2S(id)));
            row.addView(claim, margin(WRAP_CONTENT, p));
            // The closure keeps the entry it was built from. secondsLeft subtracts the whole
            // seconds since the last sync: an entry sent with 90 shows 60 after 30 s. At 0 the
            // button is enabled and fully opaque; otherwise it is disabled and drawn at 0.4 alpha.
            states.add(() -> {
                int left = KitsClientData.secondsLeft(e);
                state.setText(left == 0 ? "Готов" : "Через " + KitsServerHandler.formatTime(left));
                claim.setEnabled(left == 0);
                claim.setAlpha(left == 0 ? 1f : 0.4f);
            });
            // Menu items are added only when the client's caps allow them. Each action sends a
            // packet with the captured kit id.
            AdminPopupMenu.attachSecondary(row, root, menu -> {
                if (caps.kitEditTitle()) menu.addItem("Переименовать", () -> AdminDialogs.promptText(root,
                        "Название кита", title, t -> send(PacketKitAdminC2S.setTitle(id, t))));
                if (caps.kitDelete()) menu.addItem("Удалить", () -> AdminDialogs.confirm(root, "Удалить кит",
                        "Удалить кит «" + title + "»?", () -> send(PacketKitAdminC2S.delete(id))));
            });
            LinearLayout.LayoutParams lp = TabChromeShell.matchWrap();
            lp.bottomMargin = p;
            list.addView(row, lp);
        }
        // Runs every closure once right away, so the labels and buttons are correct before the
        // next tick.
        states.forEach(Runnable::run);
    }

    private static void send(@Nonnull Object pkt) {
        NetworkHandler.sendToServer(pkt);
    }

    @Nonnull
    private static LinearLayout.LayoutParams margin(int size, int left) {
        // The size applies to both width and height, so WRAP_CONTENT wraps in both directions and
        // an icon size gives a square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = left;
        return lp;
    }
}
