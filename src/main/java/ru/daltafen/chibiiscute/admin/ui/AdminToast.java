package ru.daltafen.chibiiscute.admin.ui;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Шина транзитных сообщений редактора (действие, ошибка прав). Показывает сообщение в акшен-баре
 * и рассылает его подписчикам, зарегистрированным через {@link #addListener}.
 */
public final class AdminToast {

    private static final CopyOnWriteArrayList<BiConsumer<Boolean, String>> LISTENERS = new CopyOnWriteArrayList<>();

    private AdminToast() {
    }

    public static void addListener(@Nonnull BiConsumer<Boolean, String> listener) {
        // The same instance is registered only once. Removal matches by equals.
        LISTENERS.addIfAbsent(listener);
    }

    public static void removeListener(@Nullable BiConsumer<Boolean, String> listener) {
        if (listener != null) {
            LISTENERS.remove(listener);
        }
    }

    /** Показать сообщение текущему игроку. Безопасно вызывать с сетевого потока (рендер на клиентском потоке). */
    public static void show(boolean ok, @Nonnull String message) {
        // A null message is treated as empty.
        String msg = message != null ? message : "";
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        // Listeners always run on the client thread, whatever thread called show.
        mc.execute(() -> {
            // An empty message is not shown in the action bar, but listeners still receive it.
            if (mc.field_1724 != null && !msg.isEmpty()) {
                // В акшен-бар, а не в чат.
                mc.field_1724.method_7353(class_2561.method_43470((ok ? "§a" : "§c") + msg), true);
            }
            // Iteration works on a snapshot, so listeners may add or remove listeners during
            // dispatch.
            for (BiConsumer<Boolean, String> listener : LISTENERS) {
                try {
                    listener.accept(ok, msg);
                } catch (Throwable ignored) {
                    // Listener failure must not block the rest or the main thread.
                }
            }
        });
    }
}
