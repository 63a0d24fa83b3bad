// Stand-in for Architectury (PlayerEvent): join, quit and respawn fired by the host (Main).
package dev.architectury.event.events.common;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import dev.architectury.event.Event;
import net.minecraft.class_3222;

public final class PlayerEvent {
    public static final Event<Consumer<class_3222>> PLAYER_JOIN = new Event<>();
    public static final Event<Consumer<class_3222>> PLAYER_QUIT = new Event<>();
    /** (новый игрок, выход из Энда). */
    public static final Event<BiConsumer<class_3222, Boolean>> PLAYER_RESPAWN = new Event<>();

    private PlayerEvent() {
    }
}
