// Stand-in for Minecraft 1.20.1 (intermediary class_640 = PlayerListEntry): only what the mod calls.
package net.minecraft;

public class class_640 {
    /** getSkinTexture. */
    public class_2960 method_2968() {
        return new class_2960("minecraft", "textures/entity/player/wide/steve.png");
    }

    /** getLatency. */
    public int method_2959() {
        return 0;
    }
}
