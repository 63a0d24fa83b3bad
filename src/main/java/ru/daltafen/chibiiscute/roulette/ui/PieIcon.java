package ru.daltafen.chibiiscute.roulette.ui;

/** Иконки секторов кругового меню (рисует {@link PieIconPainter}). */
public enum PieIcon {
    ROULETTE,
    SHOP,
    KITS
}
