// Stand-in for Modern UI's LinearLayout: a row or column with margins, weights sharing what is left of a bounded
// size, gravity for the group along the axis and for each child (its own first) across.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.*;

public class LinearLayout extends ViewGroup {
	public static final int HORIZONTAL = 0, VERTICAL = 1;
	private int orientation, gravity, used;

	public LinearLayout(Context context) { super(context); }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public void setGravity(int gravity) { this.gravity = gravity; }

	/** Along (main) or across the axis: {size, margins, start margin, params' size}. */
	private int[] axis(View c, boolean main) {
		LayoutParams p = (LayoutParams) c.getLayoutParams();
		return (orientation == VERTICAL) == main ? new int[]{c.getMeasuredHeight(), p.topMargin + p.bottomMargin, p.topMargin, p.height}
				: new int[]{c.getMeasuredWidth(), p.leftMargin + p.rightMargin, p.leftMargin, p.width};
	}

	/** Padding along (main) or across the axis: {both sides, start}. */
	private int[] pad(boolean main) {
		return (orientation == VERTICAL) == main ? new int[]{getPaddingTop() + getPaddingBottom(), getPaddingTop()}
				: new int[]{getPaddingLeft() + getPaddingRight(), getPaddingLeft()};
	}

	private float weight(View c, int mainSpec) {
		return MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? 0 : ((LayoutParams) c.getLayoutParams()).weight;
	}

	private void measure(View c, int mainSpec, int crossSpec) {
		crossSpec = getChildMeasureSpec(crossSpec, pad(false)[0] + axis(c, false)[1], axis(c, false)[3]);
		if (orientation == VERTICAL) c.measure(crossSpec, mainSpec);
		else c.measure(mainSpec, crossSpec);
	}

	@Override
	protected void onMeasure(int ws, int hs) {
		boolean v = orientation == VERTICAL;
		int ms = v ? hs : ws, cs = v ? ws : hs, cross = 0;
		float weights = 0;
		used = pad(true)[0];
		for (View c : shown()) {
			int[] m = axis(c, true);
			weights += weight(c, ms);
			if (weight(c, ms) <= 0) measure(c, getChildMeasureSpec(ms, used + m[1], m[3]), cs);
			used += m[1] + (weight(c, ms) > 0 ? 0 : axis(c, true)[0]);
		}
		int rest = Math.max(0, MeasureSpec.getSize(ms) - used);
		for (View c : shown()) {
			if (weight(c, ms) > 0) {
				// A weighted child gets exactly its share of the leftover space, so its params
				// size has no effect; in Modern UI, as in Android, a nonzero params size counts
				// first and the share is added on top.
				measure(c, MeasureSpec.makeMeasureSpec((int) (rest * weight(c, ms) / weights), MeasureSpec.EXACTLY), cs);
				used += axis(c, true)[0];
			}
			cross = Math.max(cross, axis(c, false)[0] + axis(c, false)[1]);
		}
		int main = resolveSize(used, ms), crossSize = resolveSize(cross + pad(false)[0], cs);
		setMeasuredDimension(v ? crossSize : main, v ? main : crossSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean v = orientation == VERTICAL;
		int[] pm = pad(true), pc = pad(false);
		int pos = pm[1] + Gravity.offset(gravity, !v, (v ? getHeight() : getWidth()) - used, 0);
		for (View c : shown()) {
			int[] m = axis(c, true), x = axis(c, false);
			int g = ((LayoutParams) c.getLayoutParams()).gravity;
			int cp = pc[1] + x[2] + Gravity.offset(g != 0 ? g : gravity, v, (v ? getWidth() : getHeight()) - pc[0] - x[1], x[0]);
			pos += m[2];
			if (v) c.layout(cp, pos, cp + x[0], pos + m[0]);
			else c.layout(pos, cp, pos + m[0], cp + x[0]);
			pos += m[0] + m[1] - m[2];
		}
	}

	public static class LayoutParams extends MarginLayoutParams {
		public int gravity;
		public float weight;

		public LayoutParams(int width, int height) { super(width, height); }
		public LayoutParams(int width, int height, float weight) { super(width, height); this.weight = weight; }
	}
}
