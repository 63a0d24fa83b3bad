// Stand-in for Modern UI's Animator: only what the mod calls.
package icyllis.modernui.animation;

import java.util.ArrayList;
import java.util.List;

public abstract class Animator {
	final List<AnimatorListener> listeners = new ArrayList<>();

	public void addListener(AnimatorListener l) { listeners.add(l); }
}
