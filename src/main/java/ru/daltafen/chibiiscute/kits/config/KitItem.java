package ru.daltafen.chibiiscute.kits.config;

import javax.annotation.Nonnull;

import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Предмет в каталоге (кит, награда магазина): id предмета ("minecraft:diamond") и количество. */
public record KitItem(String item, int count) {

    @Nonnull
    public static KitItem of(@Nonnull class_1799 stack) {
        return new KitItem(class_7923.field_41178.method_10221(stack.method_7909()).toString(), stack.method_7947());
    }

    /** Стак для показа в интерфейсе. */
    @Nonnull
    public class_1799 displayStack() {
        return copyStack();
    }

    /** Новый стак для выдачи; неизвестный id — пустой стак (воздух). */
    @Nonnull
    public class_1799 copyStack() {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(item)), count);
    }

    public static void write(@Nonnull class_2540 buf, @Nonnull KitItem it) {
        buf.method_10814(it.item);
        buf.method_10804(it.count);
    }

    @Nonnull
    public static KitItem read(@Nonnull class_2540 buf) {
        return new KitItem(buf.method_19772(), buf.method_10816());
    }
}
