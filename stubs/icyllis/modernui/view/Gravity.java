// Stand-in for Modern UI's Gravity: only what the mod calls (left to right only).
package icyllis.modernui.view;

public final class Gravity {
	public static final int CENTER_HORIZONTAL = 1, START = 2, END = 4, CENTER_VERTICAL = 16, TOP = 32, BOTTOM = 64,
			CENTER = 17;

	/** Stand-in: where size starts in space along one axis. */
	public static int offset(int gravity, boolean horizontal, int space, int size) {
		int g = horizontal ? gravity : gravity >> 4;
		return (g & 1) != 0 ? (space - size) / 2 : (g & 4) != 0 ? space - size : 0;
	}
}
