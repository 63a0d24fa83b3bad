/*
 * Builds and recognizes the Modern UI screens for the pie menu, roulette, shop, kits and ATM. Each
 * open method wraps a new fragment in MuiModApi.get().createScreen, with a callback, the given
 * previous screen and a title. Each is method checks whether a screen is a MuiScreen holding that
 * fragment type. The client handlers use these checks, such as isPie and isAtm, to close only
 * their own screen or avoid reopening one.
 */
package ru.daltafen.chibiiscute.fabric.client;

import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.mc.MuiScreen;
import icyllis.modernui.mc.ScreenCallback;

import net.minecraft.class_437;

import ru.daltafen.chibiiscute.atm.ui.AtmFragment;
import ru.daltafen.chibiiscute.kits.ui.KitsFragment;
import ru.daltafen.chibiiscute.roulette.ui.RouletteFragment;
import ru.daltafen.chibiiscute.roulette.ui.RoulettePieFragment;
import ru.daltafen.chibiiscute.shop.ui.ShopFragment;

public final class RouletteUi {

    /**
     * Both callbacks return the same values: no pause and the default background. Only the pie
     * uses PIE_CALLBACK; roulette, shop, kits and ATM all share ROULETTE_CALLBACK.
     */
    private static final ScreenCallback PIE_CALLBACK = new ScreenCallback() {
        @Override
        public boolean isPauseScreen() {
            return false;
        }

        @Override
        public boolean hasDefaultBackground() {
            return true;
        }
    };

    private static final ScreenCallback ROULETTE_CALLBACK = new ScreenCallback() {
        @Override
        public boolean isPauseScreen() {
            return false;
        }

        @Override
        public boolean hasDefaultBackground() {
            return true;
        }
    };

    private RouletteUi() {
    }

    /**
     * Each call creates a new fragment, so every opening starts with its own fragment instance.
     */
    public static class_437 openPie(class_437 previous) {
        return MuiModApi.get().createScreen(
                new RoulettePieFragment(),
                PIE_CALLBACK,
                previous,
                "Меню");
    }

    public static class_437 openRoulette(class_437 previous) {
        return MuiModApi.get().createScreen(
                new RouletteFragment(),
                ROULETTE_CALLBACK,
                previous,
                "Рулетка");
    }

    public static class_437 openShop(class_437 previous) {
        return MuiModApi.get().createScreen(
                new ShopFragment(),
                ROULETTE_CALLBACK,
                previous,
                "Магазин");
    }

    /**
     * Returns false for null or for any screen that is not a MuiScreen, because instanceof fails
     * on both.
     */
    public static boolean isPie(class_437 screen) {
        return screen instanceof MuiScreen m
                && m.getFragment() instanceof RoulettePieFragment;
    }

    public static boolean isRoulette(class_437 screen) {
        return screen instanceof MuiScreen m
                && m.getFragment() instanceof RouletteFragment;
    }

    public static class_437 openKits(class_437 previous) {
        return MuiModApi.get().createScreen(
                new KitsFragment(),
                ROULETTE_CALLBACK,
                previous,
                "Киты");
    }

    public static boolean isKits(class_437 screen) {
        return screen instanceof MuiScreen m
                && m.getFragment() instanceof KitsFragment;
    }

    public static class_437 openAtm(class_437 previous) {
        return MuiModApi.get().createScreen(
                new AtmFragment(),
                ROULETTE_CALLBACK,
                previous,
                "Банкомат");
    }

    public static boolean isAtm(class_437 screen) {
        return screen instanceof MuiScreen m
                && m.getFragment() instanceof AtmFragment;
    }

    public static boolean isShop(class_437 screen) {
        return screen instanceof MuiScreen m
                && m.getFragment() instanceof ShopFragment;
    }
}
