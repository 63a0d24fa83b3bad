/*
 * Carries the tab list and the server TPS. ServerDataHandler builds it, and encode writes a count,
 * six fields per player and then TPS. The buffer constructor reads them back in the same order,
 * and handleClient passes them to GuiCustomTab.
 */
package ru.daltafen.chibiiscute.packets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.gui.GuiCustomTab;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/**
 * Сервер → клиент: данные таба — игроки онлайн (роль, ник, вес, префикс) и TPS сервера.
 */
public final class PacketTabDataS2C {
    public final List<PlayerInfoObj> players;
    public final double tps;

    public PacketTabDataS2C(@Nonnull List<PlayerInfoObj> players, double tps) {
        this.players = players;
        this.tps = tps;
    }

    public PacketTabDataS2C(@Nonnull class_2540 buf) {
        int n = buf.method_10816();
        players = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            players.add(new PlayerInfoObj(buf.method_10800(64), buf.method_10800(64), buf.method_10800(64),
                    buf.method_10816(), buf.method_10800(128), buf.method_10816()));
        }
        // TPS travels as the raw bits of the double, so the client gets exactly the value measured
        // on the server.
        tps = Double.longBitsToDouble(buf.readLong());
    }

    public void encode(@Nonnull class_2540 buf) {
        buf.method_10804(players.size());
        for (PlayerInfoObj p : players) {
            // str turns null into an empty string, so a missing role or prefix arrives as empty
            // text, never null.
            buf.method_10788(str(p.getRole()), 64);
            buf.method_10788(str(p.getRoleDisplayName()), 64);
            buf.method_10788(str(p.getUsername()), 64);
            buf.method_10804(p.getWeight());
            buf.method_10788(str(p.getGroupPrefix()), 128);
            buf.method_10804(p.getGroupPrefixBadgeArgb());
        }
        buf.writeLong(Double.doubleToLongBits(tps));
    }

    private static String str(String s) {
        return s != null ? s : "";
    }

    /** Клиент: кладёт данные в статические поля GuiCustomTab (их читает и TabFragment). */
    public void handleClient() {
        class_310.method_1551().execute(() -> {
            // Keyed by username in list order. If two entries share a name, the later one replaces
            // the earlier but keeps its position.
            Map<String, PlayerInfoObj> map = new LinkedHashMap<>();
            for (PlayerInfoObj p : players) {
                map.put(p.getUsername(), p);
            }
            GuiCustomTab.updatePlayerData(map);
            GuiCustomTab.updateServerMetrics(tps);
        });
    }
}
