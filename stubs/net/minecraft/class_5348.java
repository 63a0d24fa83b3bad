// Stand-in for Minecraft 1.20.1 (intermediary class_5348 = StringVisitable): only what the mod calls.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    String getString();

    /** visit(StyledVisitor, Style): части текста с их стилем (стиль родителя под своим). */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    /** StyledVisitor. */
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
