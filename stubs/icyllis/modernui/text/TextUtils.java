// Stand-in for Modern UI (icyllis.modernui.text.TextUtils): only what the mod calls.
package icyllis.modernui.text;

public final class TextUtils {
	private TextUtils() {}

	public enum TruncateAt { MARQUEE }
}
