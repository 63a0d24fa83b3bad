/*
 * Shows a currency icon by reusing ItemStackIconView's clipping, occlusion and scaling, but draws
 * a sprite chosen by currency instead of an item stack, with tooltips off.
 */
package ru.daltafen.chibiiscute.gui;

import icyllis.modernui.core.Context;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import ru.daltafen.chibiiscute.ChibiIsCute;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;

/** Иконка валюты: спрайт {@code textures/gui/currency/<валюта>.png}, с тем же клипом, что у иконки предмета. */
public final class CurrencyIconView extends ItemStackIconView {

    private volatile ShopCurrency currency;

    public CurrencyIconView(@Nonnull Context ctx, @Nonnull ShopCurrency currency) {
        super(ctx);
        this.currency = currency;
        setTooltipEnabled(false);
    }

    /**
     * Invalidating makes the next draw pick up the new sprite.
     */
    public void setCurrency(@Nonnull ShopCurrency currency) {
        this.currency = currency;
        invalidate();
    }

    @Nonnull
    private static class_2960 texture(@Nonnull ShopCurrency currency) {
        // The path comes from the enum name in lower case with Locale.ROOT, e.g. MONEY gives
        // textures/gui/currency/money.png.
        return new class_2960(ChibiIsCute.MOD_ID,
                "textures/gui/currency/" + currency.name().toLowerCase(Locale.ROOT) + ".png");
    }

    @Override
    protected void drawIcon(@Nonnull class_332 gr) {
        // Draws the whole 16×16 texture at the origin, because the parent's onDraw has already
        // scaled that square to the view size.
        gr.method_25290(texture(currency), 0, 0, 0f, 0f, 16, 16, 16, 16);
    }
}
