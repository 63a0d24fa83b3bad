// Stand-in for Modern UI's Editable.
package icyllis.modernui.text;

public interface Editable extends CharSequence {
}
