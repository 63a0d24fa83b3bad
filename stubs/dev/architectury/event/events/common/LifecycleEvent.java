// Stand-in for Architectury (LifecycleEvent): server lifecycle events, fired by the host.
package dev.architectury.event.events.common;

import java.util.function.Consumer;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public final class LifecycleEvent {
    /**
     * Unlike Architectury's platform-fired events, these fire only when something calls their
     * listeners.
     */
    public static final Event<Consumer<MinecraftServer>> SERVER_STARTING = new Event<>();
    public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = new Event<>();
    public static final Event<Consumer<MinecraftServer>> SERVER_STOPPING = new Event<>();
    public static final Event<Consumer<MinecraftServer>> SERVER_STOPPED = new Event<>();

    private LifecycleEvent() {
    }
}
