// Stand-in for Minecraft 1.20.1 (intermediary class_3244 = ServerPlayNetworkHandler): only disconnect.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /** disconnect: причина записывается, игрок уходит с сервера (PLAYER_QUIT). */
    public void method_14367(class_2561 reason) {
        player.disconnectReason = reason;
        Main.leave(player);
    }
}
