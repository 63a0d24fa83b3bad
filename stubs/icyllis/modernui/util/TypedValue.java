// Stand-in for Modern UI's TypedValue: only what the mod calls.
package icyllis.modernui.util;

public final class TypedValue {
	public static final int COMPLEX_UNIT_PX = 0;
}
