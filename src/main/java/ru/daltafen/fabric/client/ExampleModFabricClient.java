package ru.daltafen.fabric.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-side initializer.
 */
public final class ExampleModFabricClient implements ClientModInitializer {

    /**
     * Initializes client-side mod components; currently does nothing.
     */
    @Override
    public void onInitializeClient() {
    }
}
