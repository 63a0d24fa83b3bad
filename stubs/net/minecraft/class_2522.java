// Stand-in for Minecraft 1.20.1 (intermediary class_2522 = StringNbtReader) over adventure-nbt: only what the mod calls.
package net.minecraft;

import java.io.IOException;

import net.kyori.adventure.nbt.TagStringIO;

public final class class_2522 {
    private class_2522() {
    }

    /** parse: SNBT → compound; плохой ввод — IOException (в игре CommandSyntaxException). */
    public static class_2487 method_10718(String snbt) throws IOException {
        return new class_2487(TagStringIO.get().asCompound(snbt));
    }
}
