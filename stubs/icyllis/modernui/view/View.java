// Stand-in for Modern UI's View: only what the mod calls; nothing is drawn. Not API: setAttached, pick, deliver.
package icyllis.modernui.view;

import icyllis.modernui.core.*;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state the mod reads but draws nothing: setAlpha, the translations, invalidate,
 * requestLayout and the focus setters do nothing here, unlike Modern UI, where they change how the
 * view is drawn, laid out or focused.
 */
public class View {
	public static final int VISIBLE = 0, INVISIBLE = 4, GONE = 8;
	private final Context context;
	ViewGroup parent;
	int scrollY;
	private ViewGroup.LayoutParams params;
	private Drawable background;
	private Object tag;
	private int left, top, width, height, visibility, measuredW, measuredH, padL, padT, padR, padB;
	private boolean clickable, enabled = true, attached;
	private OnClickListener onClick;
	private OnTouchListener onTouch;
	private OnHoverListener onHover;
	private final List<OnAttachStateChangeListener> attachListeners = new ArrayList<>();
	/**
	 * One observer shared by every view, unlike Modern UI, which gives each window's view tree its
	 * own.
	 */
	private static final ViewTreeObserver OBSERVER = new ViewTreeObserver();

	public View(Context context) { this.context = context; }
	public Context getContext() { return context; }
	public void setClickable(boolean b) { clickable = b; }
	public void setFocusable(boolean b) {}
	public void setSelected(boolean b) {}
	public void setFocusableInTouchMode(boolean b) {}
	/**
	 * Always returns true and takes no focus, whereas Modern UI, like Android, returns false for a
	 * view that cannot take focus.
	 */
	public boolean requestFocus() { return true; }
	public void setEnabled(boolean b) { enabled = b; }
	public boolean isEnabled() { return enabled; }
	public void setAlpha(float a) {}
	public void setVisibility(int v) { visibility = v; }
	public int getVisibility() { return visibility; }
	public void setBackground(Drawable d) { background = d; }
	public Drawable getBackground() { return background; }
	public void setTag(Object t) { tag = t; }
	public Object getTag() { return tag; }
	public void setTranslationX(float x) {}
	public void setTranslationY(float y) {}
	public int getScrollY() { return scrollY; }
	public void setScrollY(int y) { scrollY = y; }
	public void setPadding(int l, int t, int r, int b) { padL = l; padT = t; padR = r; padB = b; }
	public int getPaddingLeft() { return padL; }
	public int getPaddingTop() { return padT; }
	public int getPaddingRight() { return padR; }
	public int getPaddingBottom() { return padB; }
	public void setOnClickListener(OnClickListener l) { onClick = l; clickable |= l != null; }
	public void setOnTouchListener(OnTouchListener l) { onTouch = l; }
	public void setOnHoverListener(OnHoverListener l) { onHover = l; }
	public boolean onHoverEvent(MotionEvent e) { return clickable; }
	public boolean onGenericMotionEvent(MotionEvent e) { return false; }
	public ViewParent getParent() { return parent; }
	public View getRootView() { return parent == null ? this : parent.getRootView(); }
	public boolean isAttachedToWindow() { return attached; }
	protected void onAttachedToWindow() {}
	protected void onDetachedFromWindow() {}
	public void addOnAttachStateChangeListener(OnAttachStateChangeListener l) { attachListeners.add(l); }
	public void removeOnAttachStateChangeListener(OnAttachStateChangeListener l) { attachListeners.remove(l); }
	public boolean post(Runnable r) { return postDelayed(r, 0); }
	public boolean postDelayed(Runnable r, long ms) { Core.postDelayed(r, ms); return true; }
	public void invalidate() {}
	public void requestLayout() {}
	public ViewGroup.LayoutParams getLayoutParams() { return params; }
	public void setLayoutParams(ViewGroup.LayoutParams p) { params = p; }
	public void measure(int ws, int hs) { onMeasure(ws, hs); }
	/**
	 * Measures 0 under AT_MOST and UNSPECIFIED; Modern UI's default, like Android's
	 * getDefaultSize, takes the spec's size under AT_MOST.
	 */
	protected void onMeasure(int ws, int hs) { setMeasuredDimension(resolveSize(0, ws), resolveSize(0, hs)); }
	protected void setMeasuredDimension(int w, int h) { measuredW = w; measuredH = h; }
	public int getMeasuredWidth() { return measuredW; }
	public int getMeasuredHeight() { return measuredH; }
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {}
	protected void onLayout(boolean changed, int l, int t, int r, int b) {}
	protected void onDraw(Canvas canvas) {}
	public int getWidth() { return width; }
	public int getHeight() { return height; }

	public boolean performClick() {
		if (onClick != null) onClick.onClick(this);
		return onClick != null;
	}

	public boolean dispatchTouchEvent(MotionEvent e) {
		return enabled && onTouch != null && onTouch.onTouch(this, e) || onTouchEvent(e);
	}

	/** Clicks on an UP inside (the UP goes to the view that took the DOWN). */
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		if (clickable && enabled && e.getAction() == MotionEvent.ACTION_UP && x >= 0 && y >= 0 && x < width && y < height) performClick();
		return clickable;
	}

	/** One for all views: the open screen runs it. */
	public ViewTreeObserver getViewTreeObserver() { return OBSERVER; }

	public static int resolveSize(int size, int spec) {
		int s = MeasureSpec.getSize(spec), m = MeasureSpec.getMode(spec);
		return m == MeasureSpec.EXACTLY ? s : m == MeasureSpec.AT_MOST ? Math.min(size, s) : size;
	}

	public void layout(int l, int t, int r, int b) {
		int ow = width, oh = height;
		left = l;
		top = t;
		width = r - l;
		height = b - t;
		if (width != ow || height != oh) onSizeChanged(width, height, ow, oh);
		// Passes changed as true on every call, while Modern UI passes true only when the bounds
		// differ.
		onLayout(true, l, t, r, b);
	}

	public void getLocationInWindow(int[] out) {
		out[0] = out[1] = 0;
		if (parent != null) parent.getLocationInWindow(out);
		out[0] += left;
		out[1] += top - (parent == null ? 0 : parent.scrollY);
	}

	/** Stand-in: (de)attaches this subtree. */
	public void setAttached(boolean on) {
		if (attached == on) return;
		attached = on;
		if (on) onAttachedToWindow();
		else onDetachedFromWindow();
		for (OnAttachStateChangeListener l : List.copyOf(attachListeners)) {
			if (on) l.onViewAttachedToWindow(this);
			else l.onViewDetachedFromWindow(this);
		}
		if (this instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) g.getChildAt(i).setAttached(on);
	}

	/**
	 * Stand-in: the top-most deepest shown view under e's raw point that takes e: kind 0 touch (dispatchTouchEvent
	 * true), 1 hover (clickable or hover listener; onInterceptHoverEvent hides children), 2 onGenericMotionEvent true.
	 */
	public static View pick(View v, MotionEvent e, int kind) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		float x = e.getRawX() - l[0], y = e.getRawY() - l[1];
		if (v.visibility != VISIBLE || x < 0 || y < 0 || x >= v.width || y >= v.height) return null;
		e.setLocation(x, y);
		if (v instanceof ViewGroup g && !(kind == 1 && g.onInterceptHoverEvent(e))) {
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View r = pick(g.getChildAt(i), e, kind);
				if (r != null) return r;
			}
		}
		e.setLocation(x, y);
		return (kind == 0 ? v.dispatchTouchEvent(e) : kind == 1 ? v.clickable || v.onHover != null
				: v.onGenericMotionEvent(e)) ? v : null;
	}

	/** Stand-in: sends e to v (if any) in v's coordinates as a hover or touch event. */
	public static void deliver(View v, MotionEvent e, boolean hover) {
		if (v == null) return;
		int[] l = new int[2];
		v.getLocationInWindow(l);
		e.setLocation(e.getRawX() - l[0], e.getRawY() - l[1]);
		if (!hover) v.dispatchTouchEvent(e);
		else if (!(v.enabled && v.onHover != null && v.onHover.onHover(v, e))) v.onHoverEvent(e);
	}

	public interface OnClickListener { void onClick(View v); }
	public interface OnTouchListener { boolean onTouch(View v, MotionEvent e); }
	public interface OnHoverListener { boolean onHover(View v, MotionEvent e); }

	public interface OnAttachStateChangeListener {
		void onViewAttachedToWindow(View v);
		void onViewDetachedFromWindow(View v);
	}
}
