// Stand-in for Modern UI's FrameLayout: children placed by gravity (default TOP|START) within padding and margins.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.*;

public class FrameLayout extends ViewGroup {
	public FrameLayout(Context context) { super(context); }

	@Override
	protected void onMeasure(int ws, int hs) {
		int w = 0, h = 0;
		for (View c : shown()) {
			// Each shown child is measured just once; Modern UI's FrameLayout, like Android's,
			// measures match-parent children again when its own size is not exact.
			measureChildWithMargins(c, ws, 0, hs, 0);
			MarginLayoutParams p = (MarginLayoutParams) c.getLayoutParams();
			w = Math.max(w, c.getMeasuredWidth() + p.leftMargin + p.rightMargin);
			h = Math.max(h, c.getMeasuredHeight() + p.topMargin + p.bottomMargin);
		}
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), ws),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), hs));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (View c : shown()) {
			MarginLayoutParams p = (MarginLayoutParams) c.getLayoutParams();
			int g = p instanceof LayoutParams f ? f.gravity : 0, w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
			int x = getPaddingLeft() + p.leftMargin + Gravity.offset(g, true,
					getWidth() - getPaddingLeft() - getPaddingRight() - p.leftMargin - p.rightMargin, w);
			int y = getPaddingTop() + p.topMargin + Gravity.offset(g, false,
					getHeight() - getPaddingTop() - getPaddingBottom() - p.topMargin - p.bottomMargin, h);
			c.layout(x, y, x + w, y + h);
		}
	}

	public static class LayoutParams extends MarginLayoutParams {
		public int gravity;

		public LayoutParams(int width, int height) { super(width, height); }
		public LayoutParams(int width, int height, int gravity) { super(width, height); this.gravity = gravity; }
	}
}
