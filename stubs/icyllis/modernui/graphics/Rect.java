// Stand-in for Modern UI's Rect: only what the mod calls.
package icyllis.modernui.graphics;

public class Rect {
	public int left, top, right, bottom;

	public Rect() {}
	public Rect(int l, int t, int r, int b) { left = l; top = t; right = r; bottom = b; }
	public void set(Rect r) { left = r.left; top = r.top; right = r.right; bottom = r.bottom; }
	public void setEmpty() { left = top = right = bottom = 0; }
	public boolean isEmpty() { return left >= right || top >= bottom; }
	public int width() { return right - left; }
	public int height() { return bottom - top; }
	public static boolean intersects(Rect a, Rect b) { return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom; }

	/** Becomes the intersection if there is one (then true). */
	public boolean intersect(Rect r) {
		if (!intersects(this, r)) return false;
		set(new Rect(Math.max(left, r.left), Math.max(top, r.top), Math.min(right, r.right), Math.min(bottom, r.bottom)));
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Rect r && r.left == left && r.top == top && r.right == right && r.bottom == bottom;
	}
}
