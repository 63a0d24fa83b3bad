// Stand-in for Modern UI's TextView: only what the mod calls; nothing is drawn. One line: chars x size x 0.6 wide,
// size x 1.2 high (size in px, the mod's only unit), plus padding, at least the min height.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.TextUtils;
import icyllis.modernui.view.View;

public class TextView extends View {
	private CharSequence text = "";
	private float size = 16;
	private int minHeight;

	public TextView(Context context) { super(context); }
	public void setText(CharSequence t) { text = t; }
	public CharSequence getText() { return text; }
	public void setTextColor(int argb) {}
	public void setTextSize(int unit, float size) { this.size = size; }
	public void setGravity(int gravity) {}
	public void setIncludeFontPadding(boolean b) {}
	public void setSingleLine(boolean b) {}
	public void setEllipsize(TextUtils.TruncateAt where) {}
	public void setMarqueeRepeatLimit(int limit) {}
	public void setMinHeight(int h) { minHeight = h; }

	@Override
	protected void onMeasure(int ws, int hs) {
		setMeasuredDimension(resolveSize((int) Math.ceil(text.length() * size * .6f) + getPaddingLeft() + getPaddingRight(), ws),
				resolveSize(Math.max(minHeight, (int) Math.ceil(size * 1.2f) + getPaddingTop() + getPaddingBottom()), hs));
	}
}
