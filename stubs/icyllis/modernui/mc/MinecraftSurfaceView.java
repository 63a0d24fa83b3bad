// Stand-in for Modern UI's MinecraftSurfaceView: the renderer hears size changes, never draws.
package icyllis.modernui.mc;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;

import net.minecraft.class_332;

public class MinecraftSurfaceView extends View {
	private Renderer renderer;

	public MinecraftSurfaceView(Context context) { super(context); }
	public void setRenderer(Renderer r) { renderer = r; }
	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) { renderer.onSurfaceChanged(w, h); }

	public interface Renderer {
		void onSurfaceChanged(int width, int height);
		void onDraw(class_332 gr, int mouseX, int mouseY, float deltaTick, double guiScale, float alpha);
	}
}
