// Stand-in for Fabric API (ClientTickEvents): fired by class_310's tick; reuses the stand-in Architectury Event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import dev.architectury.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    /**
     * Listeners are Consumers here, not Fabric's StartTick/EndTick interfaces.
     */
    public static final Event<Consumer<class_310>> START_CLIENT_TICK = new Event<>();
    public static final Event<Consumer<class_310>> END_CLIENT_TICK = new Event<>();

    private ClientTickEvents() {
    }
}
