// Stand-in for Modern UI's MeasureSpec: mode in the two high bits, size in the rest.
package icyllis.modernui.view;

public final class MeasureSpec {
	public static final int UNSPECIFIED = 0, EXACTLY = 1 << 30, AT_MOST = 2 << 30;

	public static int makeMeasureSpec(int size, int mode) { return Math.max(0, size) | mode; }
	public static int getMode(int spec) { return spec & 0xC0000000; }
	public static int getSize(int spec) { return spec & 0x3FFFFFFF; }
}
