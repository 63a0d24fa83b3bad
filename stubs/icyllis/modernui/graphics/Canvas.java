// Stand-in for Modern UI's Canvas: only what the mod calls; draws nothing (onDraw is never called).
package icyllis.modernui.graphics;

public class Canvas {
	public void drawLine(float x0, float y0, float x1, float y1, Paint.Cap cap, float width, Paint paint) {}
	public void drawArc(float cx, float cy, float r, float start, float sweep, Paint.Cap cap, float width, Paint paint) {}
	public void drawCircle(float cx, float cy, float r, Paint paint) {}
	/**
	 * Always 0 here; Modern UI returns the save count to restore to.
	 */
	public int save() { return 0; }
	public void restore() {}
	public void translate(float dx, float dy) {}
}
