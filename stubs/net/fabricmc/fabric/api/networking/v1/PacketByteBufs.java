// Stand-in for Fabric API (networking v1 PacketByteBufs): only what the mod calls.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;

public final class PacketByteBufs {
    private PacketByteBufs() {
    }

    /** Новый пустой буфер пакета. */
    public static class_2540 create() {
        return new class_2540();
    }
}
