// Stand-in for Modern UI's ScrollView (vertical): the child has unbounded height, shifted up by the scroll (within
// its overflow); the mouse wheel scrolls 60 px a notch.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.*;

public class ScrollView extends FrameLayout {
	public ScrollView(Context context) { super(context); }

	@Override
	protected void measureChildWithMargins(View c, int ws, int wUsed, int hs, int hUsed) { super.measureChildWithMargins(c, ws, wUsed, 0, 0); }

	@Override
	public void setScrollY(int y) {
		int h = getChildCount() == 0 ? 0 : getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom();
		super.setScrollY(Math.max(0, Math.min(y, h - getHeight())));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		setScrollY(getScrollY());
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent e) {
		int y = getScrollY();
		setScrollY(y - Math.round(e.getAxisValue(MotionEvent.AXIS_VSCROLL) * 60));
		return getScrollY() != y;
	}
}
