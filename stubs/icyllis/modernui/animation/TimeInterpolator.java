// Stand-in for Modern UI's TimeInterpolator: only what the mod calls.
package icyllis.modernui.animation;

public interface TimeInterpolator {
	TimeInterpolator DECELERATE_CUBIC = t -> 1 - (1 - t) * (1 - t) * (1 - t);

	float getInterpolation(float input);
}
