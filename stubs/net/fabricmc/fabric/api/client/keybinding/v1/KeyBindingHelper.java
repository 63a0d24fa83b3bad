// Stand-in for Fabric API (KeyBindingHelper): a class_304 is already known to the game from its constructor.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 key) {
        return key;
    }
}
