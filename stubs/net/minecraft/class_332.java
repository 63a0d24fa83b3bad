// Stand-in for Minecraft 1.20.1 (intermediary class_332 = DrawContext): drawing does nothing.
package net.minecraft;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    /** getMatrices. */
    public class_4587 method_51448() {
        return matrices;
    }

    /** draw (сброс буферов). */
    public void method_51452() {
    }

    /** fill(x1, y1, x2, y2, argb). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawTexture(texture, x, y, u, v, width, height, textureWidth, textureHeight). */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
    }

    /** drawTexture(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight). */
    public void method_25293(class_2960 texture, int x, int y, int w, int h, float u, float v, int regionW, int regionH,
                             int texW, int texH) {
    }

    /** setShaderColor. */
    public void method_51422(float r, float g, float b, float a) {
    }

    /** drawItem. */
    public void method_51427(class_1799 stack, int x, int y) {
    }

    /** drawItemInSlot (количество). */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
    }

    /** drawTooltip. */
    public void method_51434(class_327 textRenderer, java.util.List<class_2561> lines, int x, int y) {
    }

    /** drawText(Text). */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_27525(text);
    }

    /** drawText(String). */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_1727(text);
    }

    /** enableScissor. */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor. */
    public void method_44380() {
    }
}
