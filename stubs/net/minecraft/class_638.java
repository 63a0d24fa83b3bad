// Stand-in for Minecraft 1.20.1 (intermediary class_638 = ClientWorld): present while the client is in a world.
package net.minecraft;

public class class_638 {
}
