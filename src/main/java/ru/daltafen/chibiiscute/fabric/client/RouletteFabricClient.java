/*
 * Connects the shared navigation hooks to this client. It installs a RouletteNavigation bridge and
 * an AtmNavigation bridge, and every bridge method queues its screen change on the client's
 * execute queue. It then registers the roulette key handler and enables ModernUiWarmup. The
 * roulette, shop and kits openers pass null as the previous screen. The ATM opener passes the
 * current screen instead.
 */
package ru.daltafen.chibiiscute.fabric.client;

import net.minecraft.class_310;

import ru.daltafen.chibiiscute.atm.AtmNavigation;
import ru.daltafen.chibiiscute.client.ModernUiWarmup;
import ru.daltafen.chibiiscute.roulette.RouletteNavigation;

public final class RouletteFabricClient {

    private RouletteFabricClient() {
    }

    /**
     * RouletteKeyHandlerFabric.register ignores repeat calls, so only the bridges and the warmup
     * step run again if init is repeated.
     */
    public static void init() {
        RouletteNavigation.setBridge(new RouletteNavigation.Bridge() {
            @Override
            public void openRouletteReplacingPie() {
                class_310.method_1551().execute(() ->
                        class_310.method_1551().method_1507(RouletteUi.openRoulette(null)));
            }

            @Override
            public void openShopReplacingPie() {
                class_310.method_1551().execute(() ->
                        class_310.method_1551().method_1507(RouletteUi.openShop(null)));
            }

            @Override
            public void openKitsReplacingPie() {
                class_310.method_1551().execute(() ->
                        class_310.method_1551().method_1507(RouletteUi.openKits(null)));
            }

            @Override
            public void closePieOnly() {
                // The check runs when the queued task executes, so a screen opened in the meantime
                // that is not the pie is left alone.
                class_310.method_1551().execute(() -> {
                    class_310 mc = class_310.method_1551();
                    if (RouletteUi.isPie(mc.field_1755)) {
                        mc.method_1507(null);
                    }
                });
            }
        });

        AtmNavigation.setBridge(() -> class_310.method_1551().execute(() -> {
            class_310 mc = class_310.method_1551();
            // Does nothing if the ATM is already showing; otherwise the current screen becomes the
            // ATM's previous screen.
            if (!RouletteUi.isAtm(mc.field_1755)) {
                mc.method_1507(RouletteUi.openAtm(mc.field_1755));
            }
        }));

        RouletteKeyHandlerFabric.register();
        ModernUiWarmup.enable();
    }
}
