// Stand-in for Modern UI's Drawable: nothing is drawn.
package icyllis.modernui.graphics.drawable;

public abstract class Drawable {
}
