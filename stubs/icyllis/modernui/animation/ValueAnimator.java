// Stand-in for Modern UI's ValueAnimator: floats from first to last value, 50 ms further each UI tick (Core).
package icyllis.modernui.animation;

import icyllis.modernui.core.Core;

import java.util.ArrayList;
import java.util.List;

public class ValueAnimator extends Animator {
	private final List<AnimatorUpdateListener> updates = new ArrayList<>();
	private float from, to, value;
	private long duration = 300, delay, time;
	private TimeInterpolator interpolator = t -> t;
	private Object run;

	/**
	 * Only the first and last values are used; Modern UI's ofFloat also animates through any
	 * values in between.
	 */
	public static ValueAnimator ofFloat(float... values) {
		ValueAnimator a = new ValueAnimator();
		a.value = a.from = values[0];
		a.to = values[values.length - 1];
		return a;
	}

	public ValueAnimator setDuration(long ms) { duration = ms; return this; }
	public void setStartDelay(long ms) { delay = ms; }
	public void setInterpolator(TimeInterpolator i) { interpolator = i; }
	public void addUpdateListener(AnimatorUpdateListener l) { updates.add(l); }
	public Object getAnimatedValue() { return value; }

	public void start() {
		Object r = run = new Object();
		time = -delay;
		Core.postDelayed(() -> step(r), 50);
	}

	private void step(Object r) {
		if (run != r) return;
		float f = Math.min(1, Math.max(0, (time += 50) / (float) Math.max(1, duration)));
		if (time > 0) {
			value = from + (to - from) * interpolator.getInterpolation(f);
			List.copyOf(updates).forEach(l -> l.onAnimationUpdate(this));
		}
		if (f < 1) Core.postDelayed(() -> step(r), 50);
		else cancel();
	}

	/** Stops; the listeners hear it ended. */
	public void cancel() {
		if (run == null) return;
		run = null;
		List.copyOf(listeners).forEach(l -> l.onAnimationEnd(this));
	}

	public interface AnimatorUpdateListener { void onAnimationUpdate(ValueAnimator animation); }
}
