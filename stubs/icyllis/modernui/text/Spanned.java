// Stand-in for Modern UI (icyllis.modernui.text.Spanned): only what the mod calls.
package icyllis.modernui.text;

public interface Spanned extends CharSequence {
	int SPAN_EXCLUSIVE_EXCLUSIVE = 0x21;
}
