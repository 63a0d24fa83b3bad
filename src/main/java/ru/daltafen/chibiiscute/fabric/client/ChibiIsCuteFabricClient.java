/*
 * Fabric client start-up: runs ChibiIsCute.initClient() and always registers both key bindings.
 * Only when the modernui mod is loaded does it wire up the roulette and TAB handlers.
 */
package ru.daltafen.chibiiscute.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;

import ru.daltafen.chibiiscute.ChibiIsCute;
import ru.daltafen.chibiiscute.client.ChibiClientKeys;

public class ChibiIsCuteFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ChibiIsCute.initClient();
        KeyBindingHelper.registerKeyBinding(ChibiClientKeys.OPEN_PLAYER_TAB);
        KeyBindingHelper.registerKeyBinding(ChibiClientKeys.ROULETTE_PIE);

        // Without modernui the keys still exist, but no handler reacts to them, because every
        // screen is built through MuiModApi.
        if (FabricLoader.getInstance().isModLoaded("modernui")) {
            RouletteFabricClient.init();
            TabEventHandlerFabric.register();
        } else {
            ChibiIsCute.LOGGER.warn(
                    "Modern UI не установлен: TAB, рулетка, магазин, киты и банкомат на клиенте отключены");
        }
    }
}
