package ru.daltafen.chibiiscute.roulette.ui;

/**
 * One segment of the pie-wheel radial menu.
 *
 * <p>A sector is purely descriptive: the wheel draws its slice and icon from
 * {@link #icon()} and its colours, and runs {@link #onActivate()} when the
 * sector is chosen. Keeping activation as a {@link Runnable} keeps the wheel
 * agnostic about <em>what</em> happens on selection.
 *
 * @param id          identifier of the sector
 * @param icon        self-drawn vector icon rendered centred in the slice
 * @param title       display title
 * @param baseColor   un-hovered ring colour (ARGB)
 * @param glowColor   hovered ring / accent colour (ARGB)
 * @param onActivate  action executed when this sector is successfully chosen
 */
public record PieSector(
        int id,
        PieIcon icon,
        String title,
        int baseColor,
        int glowColor,
        Runnable onActivate
) {
}
