// Test entry to the Modern UI stand-in (not Modern UI API), on the current screen (from MuiModApi.createScreen):
// root() its root view, laid out; find(Class) / withText(s): views of a class / TextViews whose text contains s,
// breadth-first; click, rightClick, hover at a view's centre and drag from it by dx, dy window pixels, through the
// screen's mouse methods; type(editText, s) appends s to its text (its TextWatchers hear it).
package icyllis.modernui.mc;

import icyllis.modernui.view.*;
import icyllis.modernui.widget.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

public final class MuiTestAccess {
	private MuiTestAccess() {}
	private static MuiModApi.Screen screen() { return (MuiModApi.Screen) class_310.method_1551().field_1755; }
	public static void click(View v) { press(v, 0, 0, 0); }
	public static void rightClick(View v) { press(v, 1, 0, 0); }
	public static void drag(View v, double dx, double dy) { press(v, 0, dx, dy); }
	/**
	 * setText replaces the whole text, so watchers see the old text with s appended.
	 */
	public static void type(EditText e, String s) { e.setText(e.getText() + s); }

	public static View root() {
		screen().layout();
		return screen().root;
	}

	public static <T extends View> List<T> find(Class<T> type) {
		List<View> all = new ArrayList<>(List.of(root()));
		for (int i = 0; i < all.size(); i++) {
			// Iterates by index because the list grows while it is walked, which makes the walk
			// breadth-first.
			if (all.get(i) instanceof ViewGroup g) for (int j = 0; j < g.getChildCount(); j++) all.add(g.getChildAt(j));
		}
		return all.stream().filter(type::isInstance).map(type::cast).toList();
	}

	public static List<TextView> withText(String s) {
		return find(TextView.class).stream().filter(t -> t.getText().toString().contains(s)).toList();
	}

	/** Client coordinates of v's centre + dx, dy window pixels. */
	private static double[] at(View v, double dx, double dy) {
		int[] l = new int[2];
		// Lays out first so the location and size are current.
		root();
		v.getLocationInWindow(l);
		double s = class_310.method_1551().method_22683().method_4495();
		// Window pixels are divided by the scale: with s = 2, a centre at 100 px gives 50.
		return new double[]{(l[0] + v.getWidth() / 2.0 + dx) / s, (l[1] + v.getHeight() / 2.0 + dy) / s};
	}

	public static void hover(View v) {
		double[] a = at(v, 0, 0);
		screen().method_16014(a[0], a[1]);
	}

	/**
	 * Button 0 is used for click and drag, button 1 for right click.
	 */
	private static void press(View v, int button, double dx, double dy) {
		double[] a = at(v, 0, 0), b = at(v, dx, dy);
		screen().method_25402(a[0], a[1], button);
		// The first call goes to the centre and the last to the offset point. The call between
		// them, with the delta of the two points, is sent only when an offset is given.
		if (dx != 0 || dy != 0) screen().method_25403(b[0], b[1], button, b[0] - a[0], b[1] - a[1]);
		screen().method_25406(b[0], b[1], button);
	}
}
