// Stand-in for Modern UI's Core: the UI clock (not API) for posts and animators; the screen's tick calls tick().
package icyllis.modernui.core;

import java.util.ArrayList;
import java.util.List;

public final class Core {
	private static final List<Object[]> QUEUE = new ArrayList<>();
	private static long now;

	/** Runs r on the tick at least ms (50 a tick) later, at the earliest on the next. */
	public static void postDelayed(Runnable r, long ms) { QUEUE.add(new Object[]{now + Math.max(1, (ms + 49) / 50), r}); }

	public static void tick() {
		now++;
		for (Object[] e : List.copyOf(QUEUE)) if ((long) e[0] <= now && QUEUE.remove(e)) ((Runnable) e[1]).run();
	}
}
