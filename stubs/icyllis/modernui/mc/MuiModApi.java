// Stand-in for Modern UI's MuiModApi: createScreen. Its screen: init lays the fragment's view out at the window's
// framebuffer size; tick runs Core.tick (posts, animators), layout, pre-draw; mouse (client coordinates x GUI scale,
// GLFW button b = action button 1 << b) via View.pick/deliver: press DOWN, drag MOVE, release UP to the view that took
// the DOWN; moves hover ENTER/MOVE/EXIT; wheel ACTION_SCROLL; removal drops the views.
package icyllis.modernui.mc;

import static icyllis.modernui.view.MotionEvent.*;
import static icyllis.modernui.view.ViewGroup.LayoutParams.MATCH_PARENT;

import icyllis.modernui.core.Core;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.view.*;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;

import net.minecraft.*;

import org.lwjgl.glfw.GLFW;

public final class MuiModApi {
	private static final MuiModApi INSTANCE = new MuiModApi();

	public static MuiModApi get() { return INSTANCE; }

	public class_437 createScreen(Fragment fragment, ScreenCallback callback, class_437 previous, CharSequence title) {
		return new Screen(fragment, callback, previous, title);
	}

	static final class Screen extends class_437 implements MuiScreen {
		private final Fragment fragment;
		private final ScreenCallback callback;
		private final class_437 previous;
		final FrameLayout root;
		private View touched, hovered;

		Screen(Fragment fragment, ScreenCallback callback, class_437 previous, CharSequence title) {
			super(class_2561.method_43470(title.toString()));
			this.fragment = fragment;
			this.callback = callback;
			this.previous = previous;
			root = new FrameLayout(fragment.requireContext());
		}

		public Fragment getFragment() { return fragment; }
		public class_437 getPreviousScreen() { return previous; }
		@Override public void method_25419() { class_310.method_1551().method_1507(previous); }
		@Override public boolean method_25421() { return callback.isPauseScreen(); }

		@Override
		public void method_25426() {
			if (root.getChildCount() > 0) return;
			View view = fragment.onCreateView(new LayoutInflater(), root, null);
			if (view != null) root.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
			root.setAttached(true);
			layout();
		}

		@Override
		public void method_25432() {
			root.removeAllViews();
			root.setAttached(false);
			touched = hovered = null;
			EditText.focused = null;
		}

		@Override
		public void method_25393() {
			Core.tick();
			layout();
			root.getViewTreeObserver().dispatchOnPreDraw();
		}

		void layout() {
			class_1041 w = class_310.method_1551().method_22683();
			root.measure(w.method_4489() | MeasureSpec.EXACTLY, w.method_4506() | MeasureSpec.EXACTLY);
			root.layout(0, 0, w.method_4489(), w.method_4506());
		}

		private MotionEvent event(int action, double x, double y, int button, double scroll) {
			layout();
			float s = (float) class_310.method_1551().method_22683().method_4495();
			return new MotionEvent(action, (float) x * s, (float) y * s, button, (float) scroll);
		}

		@Override
		public boolean method_25402(double x, double y, int b) {
			touched = View.pick(root, event(ACTION_DOWN, x, y, 1 << b, 0), 0);
			EditText.focused = touched instanceof EditText e ? e : null;
			return true;
		}

		@Override
		public boolean method_25400(char c, int modifiers) {
			EditText f = EditText.focused;
			// Typed characters always go to the end of the text, ignoring the caret, whereas
			// Modern UI's EditText inserts at the caret.
			if (f != null) f.setText(f.getText() + String.valueOf(c));
			return f != null;
		}

		@Override
		public boolean method_25404(int key, int scan, int modifiers) {
			EditText f = EditText.focused;
			String t = f == null ? "" : f.getText().toString();
			// Only Backspace edits the field, removing its last character. Every other key goes to
			// vanilla screen handling, whereas Modern UI's EditText also handles caret and other
			// editing keys.
			if (key != GLFW.GLFW_KEY_BACKSPACE || t.isEmpty()) return super.method_25404(key, scan, modifiers);
			f.setText(t.substring(0, t.length() - 1));
			return true;
		}

		@Override
		public boolean method_25403(double x, double y, int b, double dx, double dy) {
			View.deliver(touched, event(ACTION_MOVE, x, y, 1 << b, 0), false);
			return true;
		}

		@Override
		public boolean method_25406(double x, double y, int b) {
			View.deliver(touched, event(ACTION_UP, x, y, 1 << b, 0), false);
			touched = null;
			return true;
		}

		@Override
		public boolean method_25401(double x, double y, double amount) {
			View.pick(root, event(ACTION_SCROLL, x, y, 0, amount), 2);
			return true;
		}

		@Override
		public void method_16014(double x, double y) {
			MotionEvent e = event(ACTION_HOVER_EXIT, x, y, 0, 0);
			View v = View.pick(root, e, 1);
			if (v != hovered) View.deliver(hovered, e, true);
			e.setAction(v != hovered ? ACTION_HOVER_ENTER : ACTION_HOVER_MOVE);
			View.deliver(hovered = v, e, true);
		}
	}
}
