package ru.daltafen.chibiiscute.kits;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.kits.packets.PacketKitsSyncS2C;

/** Клиент: список китов с сервера и их перезарядка; слушатель вызывается после каждого обновления. */
public final class KitsClientData {

    private static List<PacketKitsSyncS2C.Entry> kits = List.of();
    private static long receivedAtMillis;
    @Nullable
    private static Runnable listener;

    private KitsClientData() {
    }

    @Nonnull
    public static List<PacketKitsSyncS2C.Entry> getKits() {
        return kits;
    }

    /** Сколько секунд осталось сейчас (0 — готов), с учётом времени после синхронизации. */
    public static int secondsLeft(@Nonnull PacketKitsSyncS2C.Entry entry) {
        long passed = (System.currentTimeMillis() - receivedAtMillis) / 1000L;
        return (int) Math.max(0L, entry.secondsLeft() - passed);
    }

    public static void setListener(@Nullable Runnable l) {
        listener = l;
    }

    public static void update(@Nonnull List<PacketKitsSyncS2C.Entry> entries) {
        kits = List.copyOf(entries);
        receivedAtMillis = System.currentTimeMillis();
        if (listener != null) listener.run();
    }
}
