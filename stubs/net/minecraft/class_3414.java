// Stand-in for Minecraft 1.20.1 (intermediary class_3414 = SoundEvent): a sound id.
package net.minecraft;

/** Звук; компонент — getId(). */
public record class_3414(class_2960 method_14833) {
}
