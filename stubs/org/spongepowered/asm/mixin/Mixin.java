// Stand-in for the Mixin framework (@Mixin): only the annotation; the stand-in targets implement the mixins themselves.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
