// Stand-in for Mojang blaze3d (com.mojang.blaze3d.systems.RenderSystem): no-op, nothing is rendered.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * Does nothing here; blaze3d turns off the GL scissor test.
     */
    public static void disableScissor() {
    }
}
