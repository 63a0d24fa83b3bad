// Stand-in for Minecraft 1.20.1 (intermediary class_2583 = Style): only the colour, which the mod reads.
package net.minecraft;

import javax.annotation.Nullable;

public final class class_2583 {
    /** EMPTY. */
    public static final class_2583 field_24360 = new class_2583(null);

    @Nullable
    private final class_5251 color;

    private class_2583(@Nullable class_5251 color) {
        this.color = color;
    }

    /** getColor. */
    @Nullable
    public class_5251 method_10973() {
        return color;
    }

    /** withFormatting: цветовой код меняет цвет, остальные стенд-ин не хранит. */
    public class_2583 method_27707(class_124 formatting) {
        return formatting.method_543() ? new class_2583(new class_5251(formatting.method_532())) : this;
    }
}
