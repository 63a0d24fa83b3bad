// Stand-in for Minecraft 1.20.1 (intermediary class_746 = ClientPlayerEntity): the local client's player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    /** networkHandler. */
    public final class_634 field_3944;

    public class_746(GameProfile profile, class_634 networkHandler) {
        super(profile);
        field_3944 = networkHandler;
    }

    /** hasPermissionLevel: уровень оператора, который сервер сообщает клиенту (берётся у серверного игрока). */
    public boolean method_5687(int level) {
        class_3222 p = net.minecraft.client.main.Main.localPlayer();
        return p != null && p.method_5687(level);
    }
}
