// Stand-in for Modern UI (icyllis.modernui.text.style.ForegroundColorSpan): only what the mod calls.
package icyllis.modernui.text.style;

public class ForegroundColorSpan {
	public ForegroundColorSpan(int color) {}
}
