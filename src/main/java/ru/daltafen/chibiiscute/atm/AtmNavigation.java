package ru.daltafen.chibiiscute.atm;

import javax.annotation.Nullable;

/** Открытие банкомата (из плашки баланса магазина) через мост клиента платформы. */
public final class AtmNavigation {

    private static @Nullable Runnable bridge;

    private AtmNavigation() {
    }

    public static void setBridge(@Nullable Runnable newBridge) {
        bridge = newBridge;
    }

    /** Открывает банкомат поверх текущего экрана. */
    public static void open() {
        if (bridge != null) bridge.run();
    }
}
