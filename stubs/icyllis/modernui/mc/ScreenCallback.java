// Stand-in for Modern UI's ScreenCallback: only what the mod calls.
package icyllis.modernui.mc;

public interface ScreenCallback {
	default boolean isPauseScreen() { return true; }
	default boolean hasDefaultBackground() { return true; }
	default boolean shouldClose() { return true; }
}
