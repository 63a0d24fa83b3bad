// Stand-in for Minecraft 1.20.1 (intermediary class_1661 = PlayerInventory): the 36-slot main inventory only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    /** main: 36 слотов. */
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    /**
     * insertStack: сначала доливает в такие же стеки, потом занимает пустые слоты; что не влезло, остаётся
     * в переданном стеке. true, если что-то вошло.
     */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
                class_1799 slot = field_7547.get(i);
                if (pass == 0 ? slot.method_7960() || !class_1799.method_31577(slot, stack) : !slot.method_7960()) {
                    continue;
                }
                if (pass == 1) {
                    slot = stack.method_7972();
                    slot.method_7939(0);
                    field_7547.set(i, slot);
                }
                int n = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(n);
                stack.method_7934(n);
            }
        }
        return stack.method_7947() < before;
    }
}
