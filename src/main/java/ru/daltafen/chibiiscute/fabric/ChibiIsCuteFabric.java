/*
 * Fabric server/common entry point; it only calls ChibiIsCute.init().
 */
package ru.daltafen.chibiiscute.fabric;

import net.fabricmc.api.ModInitializer;

import ru.daltafen.chibiiscute.ChibiIsCute;

public class ChibiIsCuteFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        ChibiIsCute.init();
    }
}
