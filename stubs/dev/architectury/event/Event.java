// Stand-in for Architectury (dev.architectury.event.Event): listeners in registration order; the host fires them.
package dev.architectury.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Architectury's Event also has invoker() and unregister; this stub has neither.
 */
public final class Event<T> {
    /** Слушатели; вызывает их хост (net.minecraft.client.main.Main и тики стенд-инов). */
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }
}
