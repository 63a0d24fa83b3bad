/*
 * Mixin accessor that exposes the non-public key field of class_304 through a generated getter.
 */
package ru.daltafen.mixin.accessor;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(net.minecraft.class_304.class)
public interface KeyMappingAccessor {

    /**
     * The string must name the target field exactly, or Mixin fails to apply.
     */
    @Accessor("key")
    class_3675.class_306 getBoundKey();
}
