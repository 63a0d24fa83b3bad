// Stand-in for Minecraft 1.20.1 (intermediary class_4587 = MatrixStack): no-ops.
package net.minecraft;

public class class_4587 {
    /** push. */
    public void method_22903() {
    }

    /** translate. */
    public void method_22904(double x, double y, double z) {
    }

    /** translate (float). */
    public void method_46416(float x, float y, float z) {
    }

    /** scale. */
    public void method_22905(float x, float y, float z) {
    }

    /** pop. */
    public void method_22909() {
    }
}
