// Stand-in for Minecraft 1.20.1 (intermediary class_3335 = BannedPlayerList): in memory, by UUID.
package net.minecraft;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

public class class_3335 {
    /** Записи по UUID игрока. */
    public final Map<UUID, class_3336> entries = new ConcurrentHashMap<>();

    /** contains. */
    public boolean method_14650(GameProfile profile) {
        return entries.containsKey(profile.getId());
    }

    /** add. */
    public void method_14633(class_3336 entry) {
        entries.put(entry.profile().getId(), entry);
    }
}
