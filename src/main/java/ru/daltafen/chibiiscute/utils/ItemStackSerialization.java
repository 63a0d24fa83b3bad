/*
 * Turns item stacks into SNBT strings and back; null, blank or unparsable input gives the empty
 * stack instead of throwing.
 */
package ru.daltafen.chibiiscute.utils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2522;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Стек предметов ↔ строка SNBT (для хранения в базе). */
public final class ItemStackSerialization {

    private static final Logger LOGGER = LogManager.getLogger();

    private ItemStackSerialization() {
    }

    @Nonnull
    public static String toSnbt(@Nonnull class_1799 stack) {
        return stack.method_7953(new class_2487()).toString();
    }

    /** Стек из SNBT; пустой стек, если строка испорчена. */
    @Nonnull
    public static class_1799 fromSnbt(@Nullable String snbt) {
        if (snbt == null || snbt.isBlank()) {
            return class_1799.field_8037;
        }
        try {
            // Any exception while parsing or building the stack is logged with the input string,
            // so damaged stored data becomes an empty stack rather than an error.
            return class_1799.method_7915(class_2522.method_10718(snbt));
        } catch (Exception e) {
            LOGGER.warn("Испорченный SNBT стека '{}': {}", snbt, e.toString());
            return class_1799.field_8037;
        }
    }
}
