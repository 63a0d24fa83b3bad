// Stand-in for Modern UI's ShapeDrawable: only what the mod calls; nothing is drawn.
package icyllis.modernui.graphics.drawable;

public class ShapeDrawable extends Drawable {
	public static final int RECTANGLE = 0;

	public void setShape(int shape) {}
	public void setColor(int argb) {}
	public void setCornerRadius(float radius) {}
	public void setStroke(int width, int argb) {}
}
