/*
 * Drives the player tab from client ticks. At tick start it syncs movement keys while our tab is
 * open. At tick end it advances ping tracking and Modern UI warmup, then opens TabUi on an
 * OPEN_PLAYER_TAB press and closes it on release. tabPressed remembers the last acted-on key
 * state, so a held key opens the tab only once.
 */
package ru.daltafen.chibiiscute.fabric.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.admin.AdminCaps;
import ru.daltafen.chibiiscute.client.ChibiClientKeys;
import ru.daltafen.chibiiscute.client.ClientPingTracker;
import ru.daltafen.chibiiscute.client.KeyMappingPoll;
import ru.daltafen.chibiiscute.client.ModernUiWarmup;
import ru.daltafen.chibiiscute.client.TabMovementKeySync;

public class TabEventHandlerFabric {

    private static boolean tabPressed = false;

    public static void register() {
        ClientTickEvents.START_CLIENT_TICK.register(TabEventHandlerFabric::onStartClientTick);
        ClientTickEvents.END_CLIENT_TICK.register(TabEventHandlerFabric::onClientTick);
    }

    private static void onStartClientTick(class_310 client) {
        // Runs only while a player exists and our tab is the current screen.
        if (client.field_1724 != null && TabUi.isOurTab(client.field_1755)) {
            TabMovementKeySync.tick(client);
        }
    }

    private static void onClientTick(class_310 client) {
        ClientPingTracker.tick(client);
        ModernUiWarmup.tick(client);

        long window = client.method_22683().method_4490();
        boolean tabDown = KeyMappingPoll.isDown(ChibiClientKeys.OPEN_PLAYER_TAB, window);

        // This branch runs only with no screen open. After TabUi.open the next tick sees our tab
        // as the current screen and goes to the else-if branch, so release is usually handled
        // there.
        if (client.field_1755 == null && client.field_1724 != null) {
            if (tabDown && !tabPressed) {
                client.method_1507(TabUi.open(null));
                tabPressed = true;
            } else if (!tabDown && tabPressed) {
                if (TabUi.isOurTab(client.field_1755)) {
                    client.method_1507(null);
                }
                tabPressed = false;
            }
        } else if (TabUi.isOurTab(client.field_1755) && !tabDown && !AdminCaps.isHoldTabOpen()) {
            client.method_1507(null);
            tabPressed = false;
        }
    }
}
