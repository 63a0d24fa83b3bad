// Stand-in for Minecraft 1.20.1 (intermediary class_1703 = ScreenHandler): nothing to sync without a real client.
package net.minecraft;

public class class_1703 {
    /** sendContentUpdates. */
    public void method_7623() {
    }
}
