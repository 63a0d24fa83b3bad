// Stand-in for Modern UI (icyllis.modernui.text.SpannableStringBuilder): text; spans are taken and not kept (nothing
// is drawn).
package icyllis.modernui.text;

public class SpannableStringBuilder implements Spanned {
	private final StringBuilder text = new StringBuilder();

	public SpannableStringBuilder append(CharSequence s) {
		text.append(s);
		return this;
	}

	/**
	 * No range check here; Modern UI throws on bad bounds.
	 */
	public void setSpan(Object span, int start, int end, int flags) {}
	public int length() { return text.length(); }
	public char charAt(int i) { return text.charAt(i); }
	public CharSequence subSequence(int start, int end) { return text.subSequence(start, end); }
	@Override public String toString() { return text.toString(); }
}
