// Stand-in for Modern UI's ViewTreeObserver: pre-draw listeners (run on each screen tick).
package icyllis.modernui.view;

import java.util.ArrayList;
import java.util.List;

public final class ViewTreeObserver {
	private final List<OnPreDrawListener> listeners = new ArrayList<>();

	public void addOnPreDrawListener(OnPreDrawListener l) { listeners.add(l); }
	public void removeOnPreDrawListener(OnPreDrawListener l) { listeners.remove(l); }
	public void dispatchOnPreDraw() { List.copyOf(listeners).forEach(OnPreDrawListener::onPreDraw); }

	public interface OnPreDrawListener { boolean onPreDraw(); }
}
