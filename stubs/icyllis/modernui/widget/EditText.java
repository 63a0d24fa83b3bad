// Stand-in for Modern UI's EditText: only what the mod calls; setText tells the TextWatchers. Not API: focused.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.*;

import java.util.ArrayList;
import java.util.List;

public class EditText extends TextView {
	private final List<TextWatcher> watchers = new ArrayList<>();

	public EditText(Context context) {
		super(context);
		setClickable(true);
		setText("");
	}

	/** Поле, куда экран вводит символы: последнее нажатое или получившее фокус. */
	public static EditText focused;

	@Override public boolean requestFocus() { focused = this; return true; }
	public void addTextChangedListener(TextWatcher w) { watchers.add(w); }
	@Override public Editable getText() { return (Editable) super.getText(); }

	@Override
	public void setText(CharSequence t) {
		CharSequence old = super.getText();
		Text e = new Text(t.toString());
		watchers.forEach(w -> w.beforeTextChanged(old, 0, old.length(), e.length()));
		super.setText(e);
		watchers.forEach(w -> w.onTextChanged(e, 0, old.length(), e.length()));
		watchers.forEach(w -> w.afterTextChanged(e));
	}

	private record Text(String s) implements Editable {
		public int length() { return s.length(); }
		public char charAt(int i) { return s.charAt(i); }
		public CharSequence subSequence(int start, int end) { return s.subSequence(start, end); }
		public String toString() { return s; }
	}
}
