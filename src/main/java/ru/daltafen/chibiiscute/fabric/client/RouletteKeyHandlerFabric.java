/*
 * Opens the pie menu on the tick the ROULETTE_PIE key goes from up to down, polling it through
 * KeyMappingPoll at each END_CLIENT_TICK. rouletteHeld holds last tick's key state, so holding the
 * key opens the pie only once. registered stops the tick listener from being added twice.
 */
package ru.daltafen.chibiiscute.fabric.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.client.ChibiClientKeys;
import ru.daltafen.chibiiscute.client.KeyMappingPoll;

public final class RouletteKeyHandlerFabric {

    private static boolean rouletteHeld;
    private static boolean registered;

    private RouletteKeyHandlerFabric() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        ClientTickEvents.END_CLIENT_TICK.register(RouletteKeyHandlerFabric::onClientTick);
    }

    private static void onClientTick(class_310 client) {
        long win = client.method_22683().method_4490();
        boolean keyDown = KeyMappingPoll.isDown(ChibiClientKeys.ROULETTE_PIE, win);

        // With no player, the key state is still recorded. A key already held when the player
        // appears therefore does not count as a fresh press.
        if (client.field_1724 == null) {
            rouletteHeld = keyDown;
            return;
        }

        // Only opens when no screen is showing, so the key does nothing over another menu.
        // rouletteHeld is still updated below either way.
        if (keyDown && !rouletteHeld && client.field_1755 == null) {
            client.method_1507(RouletteUi.openPie(null));
        }

        rouletteHeld = keyDown;
    }
}
