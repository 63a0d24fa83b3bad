// Stand-in for Architectury (TickEvent): the server tick event, fired by MinecraftServer's tick.
package dev.architectury.event.events.common;

import java.util.function.Consumer;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public final class TickEvent {
    public static final Event<Consumer<MinecraftServer>> SERVER_POST = new Event<>();

    private TickEvent() {
    }
}
