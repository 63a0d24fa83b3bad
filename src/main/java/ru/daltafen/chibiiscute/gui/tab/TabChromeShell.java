package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import javax.annotation.Nonnull;

/** Общие параметры разметки оболочки вкладки. */
public final class TabChromeShell {

    private TabChromeShell() {
    }

    /** LinearLayout-параметры: ширина по родителю, высота по содержимому. */
    @Nonnull
    public static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
