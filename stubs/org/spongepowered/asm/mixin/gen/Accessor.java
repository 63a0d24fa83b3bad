// Stand-in for the Mixin framework (@Accessor): only the annotation.
package org.spongepowered.asm.mixin.gen;

public @interface Accessor {
    /**
     * Mixin gives value() a default; here it is required.
     */
    String value();
}
