// Stand-in for Minecraft 1.20.1 (intermediary class_1109 = PositionedSoundInstance): only what the mod calls.
package net.minecraft;

/** Звук к проигрыванию: событие, высота и громкость. */
public record class_1109(class_3414 sound, float pitch, float volume) {
    /** master(sound, pitch, volume). */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }
}
