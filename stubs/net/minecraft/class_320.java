// Stand-in for Minecraft 1.20.1 (intermediary class_320 = Session): the user name (method_1676 = getUsername).
package net.minecraft;

public record class_320(String method_1676) {
}
