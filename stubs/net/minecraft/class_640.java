// Stand-in for Minecraft 1.20.1 (intermediary class_640 = PlayerListEntry): only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    /** getProfile: записей в петлевой сети нет (см. class_634), профиля тоже. */
    public GameProfile method_2966() {
        // Null here; Minecraft always returns the profile.
        return null;
    }

    /** getSkinTexture. */
    public class_2960 method_2968() {
        return new class_2960("minecraft", "textures/entity/player/wide/steve.png");
    }

    /** getLatency. */
    public int method_2959() {
        return 0;
    }
}
