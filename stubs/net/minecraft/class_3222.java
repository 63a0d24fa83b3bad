// Stand-in for Minecraft 1.20.1 (intermediary class_3222 = ServerPlayerEntity): only what the mod calls, plus what
// the player was told for tests and runs to read (disconnect reason, ids of S2C packets received).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** server. */
    public final MinecraftServer field_13995;
    /** networkHandler. */
    public final class_3244 field_13987 = new class_3244(this);
    /** Причина отключения; null, пока игрок на сервере. */
    @Nullable
    public class_2561 disconnectReason;
    /** Id ("ns:path") каждого S2C-пакета, отправленного игроку. */
    public final List<String> receivedPackets = new ArrayList<>();

    public class_3222(MinecraftServer server, GameProfile profile) {
        super(profile);
        field_13995 = server;
    }

    /** getServer. */
    public MinecraftServer method_5682() {
        return field_13995;
    }

    /** hasPermissionLevel: оператор — уровень 4, иначе 0. */
    public boolean method_5687(int level) {
        return level <= (field_13995.method_3760().method_14569(method_7334()) ? 4 : 0);
    }

    /** isDisconnected: уже нет в списке игроков сервера. */
    public boolean method_14239() {
        return !field_13995.method_3760().method_14571().contains(this);
    }
}
