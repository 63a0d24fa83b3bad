// Stand-in for Minecraft 1.20.1 (intermediary class_6880 = RegistryEntry): only value() the mod calls.
package net.minecraft;

/** Запись реестра; компонент — value(). */
public record class_6880<T>(T comp_349) {
}
