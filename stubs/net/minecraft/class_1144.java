// Stand-in for Minecraft 1.20.1 (intermediary class_1144 = SoundManager): sounds are recorded, not played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** Всё, что «проиграно», по порядку (для тестов и запусков). */
    public final List<class_1109> played = new ArrayList<>();

    /** play. */
    public void method_4873(class_1109 sound) {
        played.add(sound);
    }
}
