/*
 * Builds the Modern UI screen for the player list (TAB) around TabFragment, with a shared callback
 * that keeps the game unpaused and skips the default background.
 */
package ru.daltafen.chibiiscute.fabric.client;

import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.mc.ScreenCallback;

import javax.annotation.Nullable;

import net.minecraft.class_437;

import ru.daltafen.chibiiscute.client.TabPlayerListScreens;
import ru.daltafen.chibiiscute.gui.tab.TabFragment;

/** Экран вкладки игроков (TAB) на Modern UI. */
public final class TabUi {

    private static final ScreenCallback CALLBACK = new ScreenCallback() {
        @Override
        public boolean isPauseScreen() {
            return false;
        }

        @Override
        public boolean hasDefaultBackground() {
            return false;
        }
    };

    private TabUi() {
    }

    /**
     * Each call creates a new TabFragment, and previous is handed to Modern UI as the preceding
     * screen.
     */
    public static class_437 open(@Nullable class_437 previous) {
        return MuiModApi.get().createScreen(new TabFragment(), CALLBACK, previous, "Игроки");
    }

    public static boolean isOurTab(@Nullable class_437 screen) {
        return TabPlayerListScreens.isTabPlayerList(screen);
    }
}
