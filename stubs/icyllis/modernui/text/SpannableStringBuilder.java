// Stand-in for Modern UI (icyllis.modernui.text.SpannableStringBuilder): text plus spans with their ranges.
package icyllis.modernui.text;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpannableStringBuilder implements Spanned {
    private final StringBuilder text = new StringBuilder();
    /** Spans and their [start, end) (stand-in: visible to tests). */
    public final Map<Object, int[]> spans = new LinkedHashMap<>();

    public SpannableStringBuilder append(CharSequence s) {
        text.append(s);
        return this;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        spans.put(span, new int[]{start, end});
    }

    public int length() {
        return text.length();
    }

    public char charAt(int i) {
        return text.charAt(i);
    }

    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
