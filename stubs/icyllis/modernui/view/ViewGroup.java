// Stand-in for Modern UI's ViewGroup: only what the mod calls (children's params: MarginLayoutParams).
package icyllis.modernui.view;

import icyllis.modernui.core.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewGroup extends View implements ViewParent {
	private final List<View> children = new ArrayList<>();

	public ViewGroup(Context context) { super(context); }
	public int getChildCount() { return children.size(); }
	public View getChildAt(int index) { return children.get(index); }
	public void addView(View child, LayoutParams params) { addView(child, -1, params); }
	public void removeAllViews() { List.copyOf(children).forEach(this::removeView); }
	public void setClipChildren(boolean clip) {}
	public void setClipToPadding(boolean clip) {}
	public boolean onInterceptHoverEvent(MotionEvent e) { return false; }
	/** Stand-in: children not GONE. */
	protected List<View> shown() { return children.stream().filter(c -> c.getVisibility() != GONE).toList(); }

	public void addView(View child, int index, LayoutParams params) {
		child.setLayoutParams(params);
		// Never checks for an existing parent, unlike Modern UI, which throws
		// IllegalStateException when the child already has one.
		child.parent = this;
		children.add(index < 0 ? children.size() : index, child);
		child.setAttached(isAttachedToWindow());
	}

	public void removeView(View child) {
		if (!children.remove(child)) return;
		child.parent = null;
		child.setAttached(false);
	}

	public static int getChildMeasureSpec(int spec, int padding, int size) {
		int mode = MeasureSpec.getMode(spec);
		return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : mode == MeasureSpec.UNSPECIFIED ? 0
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec) - padding, size == LayoutParams.MATCH_PARENT ? mode : MeasureSpec.AT_MOST);
	}

	protected void measureChildWithMargins(View c, int ws, int wUsed, int hs, int hUsed) {
		MarginLayoutParams p = (MarginLayoutParams) c.getLayoutParams();
		c.measure(getChildMeasureSpec(ws, getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin + wUsed, p.width),
				getChildMeasureSpec(hs, getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin + hUsed, p.height));
	}

	public static class LayoutParams {
		public static final int MATCH_PARENT = -1, WRAP_CONTENT = -2;
		public int width, height;

		public LayoutParams(int width, int height) { this.width = width; this.height = height; }
	}

	public static class MarginLayoutParams extends LayoutParams {
		public int leftMargin, topMargin, rightMargin, bottomMargin;

		public MarginLayoutParams(int width, int height) { super(width, height); }

		public void setMargins(int left, int top, int right, int bottom) {
			leftMargin = left;
			topMargin = top;
			rightMargin = right;
			bottomMargin = bottom;
		}
	}
}
