// Stand-in for Modern UI's Paint: only what the mod calls; nothing is drawn.
package icyllis.modernui.graphics;

public class Paint {
	public enum Style { FILL, STROKE }
	public enum Cap { ROUND }

	public void setColor(int argb) {}
	public void setStyle(Style style) {}
	public void setAntiAlias(boolean aa) {}
	public void setStrokeWidth(float width) {}
}
