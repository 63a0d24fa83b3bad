// Stand-in for Modern UI's ColorDrawable: nothing is drawn.
package icyllis.modernui.graphics.drawable;

public class ColorDrawable extends Drawable {
	public ColorDrawable(int argb) {}
}
