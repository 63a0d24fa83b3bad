// Stand-in for Modern UI's MotionEvent: only what the mod calls. Raw x/y in window pixels, x/y in the view.
package icyllis.modernui.view;

public final class MotionEvent {
	public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2, ACTION_CANCEL = 3, ACTION_HOVER_MOVE = 7,
			ACTION_SCROLL = 8, ACTION_HOVER_ENTER = 9, ACTION_HOVER_EXIT = 10, ACTION_BUTTON_PRESS = 11,
			ACTION_BUTTON_RELEASE = 12, BUTTON_PRIMARY = 1, BUTTON_SECONDARY = 2, BUTTON_TERTIARY = 4, AXIS_VSCROLL = 9;
	private final float rawX, rawY, scroll;
	private final int button;
	private int action;
	private float x, y;

	/** Stand-in; the button is also the button state, except on UP. */
	public MotionEvent(int action, float rawX, float rawY, int button, float scroll) {
		this.action = action;
		this.rawX = rawX;
		this.rawY = rawY;
		this.button = button;
		this.scroll = scroll;
	}

	public int getAction() { return action; }
	public int getActionMasked() { return action; }
	public void setAction(int action) { this.action = action; }
	public float getX() { return x; }
	public float getY() { return y; }
	public void setLocation(float x, float y) { this.x = x; this.y = y; }
	public float getRawX() { return rawX; }
	public float getRawY() { return rawY; }
	public int getActionButton() { return button; }
	public int getButtonState() { return action == ACTION_UP ? 0 : button; }
	public float getAxisValue(int axis) { return axis == AXIS_VSCROLL ? scroll : 0; }
}
