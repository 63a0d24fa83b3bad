// Stand-in for Modern UI's Fragment: only what the mod calls (the screen calls onCreateView on init).
package icyllis.modernui.fragment;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.*;

public class Fragment {
	private final Context context = new Context();

	/**
	 * Always gives this context; Modern UI throws when the fragment is not attached.
	 */
	public Context requireContext() { return context; }
	public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) { return null; }
}
