/*
 * Static entry points that the pie menu calls to switch screens. Each one forwards to the single
 * Bridge installed by setBridge. Each does nothing while no bridge is set or after the bridge is
 * reset to null.
 */
package ru.daltafen.chibiiscute.roulette;

import javax.annotation.Nullable;

/** Переходы из кругового меню; экраны открывает мост, который ставит клиент платформы. */
public final class RouletteNavigation {

    /** Открытие экранов на месте круга (реализует клиент платформы). */
    public interface Bridge {
        void openRouletteReplacingPie();

        void openShopReplacingPie();

        void openKitsReplacingPie();

        void closePieOnly();
    }

    /**
     * A second setBridge call replaces the first bridge rather than adding to it.
     */
    private static @Nullable Bridge bridge;

    private RouletteNavigation() {
    }

    public static void setBridge(@Nullable Bridge newBridge) {
        bridge = newBridge;
    }

    public static void openRoulette() {
        if (bridge != null) bridge.openRouletteReplacingPie();
    }

    public static void openShop() {
        if (bridge != null) bridge.openShopReplacingPie();
    }

    public static void openKits() {
        if (bridge != null) bridge.openKitsReplacingPie();
    }

    public static void closePie() {
        if (bridge != null) bridge.closePieOnly();
    }
}
