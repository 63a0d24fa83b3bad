package ru.daltafen.chibiiscute.utils;

import javax.annotation.Nullable;

/** Разбор цвета из меты LuckPerms. */
public final class HexColorParser {

    private HexColorParser() {
    }

    /** {@code #RRGGBB}/{@code RRGGBB} → непрозрачный ARGB, {@code #AARRGGBB} → как есть, иначе 0. */
    public static int parseArgbOrZero(@Nullable String hex) {
        if (hex == null || !hex.matches("#?\\p{XDigit}{6}|#\\p{XDigit}{8}")) return 0;
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        int value = (int) Long.parseLong(digits, 16);
        return digits.length() == 6 ? 0xFF000000 | value : value;
    }
}
