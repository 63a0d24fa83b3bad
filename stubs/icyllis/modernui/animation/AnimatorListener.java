// Stand-in for Modern UI's AnimatorListener: only what the mod calls (end, also on cancel).
package icyllis.modernui.animation;

public interface AnimatorListener {
	default void onAnimationEnd(Animator animation) {}
}
