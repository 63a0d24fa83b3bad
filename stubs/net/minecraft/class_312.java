// Stand-in for Minecraft 1.20.1 (intermediary class_312 = Mouse): the cursor lock flag only.
package net.minecraft;

public class class_312 {
    private boolean locked;

    /** lockCursor. */
    public void method_1612() {
        locked = true;
    }

    /** isCursorLocked. */
    public boolean method_1613() {
        return locked;
    }
}
