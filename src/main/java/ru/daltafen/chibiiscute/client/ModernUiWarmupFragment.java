/*
 * Builds a view tree in which every element exists and is laid out but stays invisible. The tree
 * holds the tab chrome drawables, a title, body text, a currency badge, an item icon, a second
 * currency icon and the player's avatar. The root has a transparent background and is neither
 * clickable nor focusable. A post at the end asks for layout and a redraw on the next frame, once
 * the views are attached.
 */
package ru.daltafen.chibiiscute.client;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.graphics.drawable.ColorDrawable;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.gui.CurrencyIconView;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.AvatarSurfaceView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabChromeTitle;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;

/** Фрагмент прогрева Modern UI. */
public final class ModernUiWarmupFragment extends Fragment {

	@Nonnull
	@Override
	public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable DataSet savedInstanceState) {
		final Context ctx = requireContext();
		FrameLayout root = new FrameLayout(ctx);
		// ARGB color 0 is fully transparent, so the root itself draws nothing.
		root.setBackground(new ColorDrawable(0));
		root.setClickable(false);
		root.setFocusable(false);

		// Прогрев Drawable вкладки.
		TabChromeDrawables.panelBackground(ctx);
		// These drawable calls discard their results; they run only so the objects get created.
		TabChromeDrawables.cardBackground(ctx);
		TabChromeDrawables.cardBackgroundHover(ctx);
		TabChromeDrawables.tpButtonBackground(ctx, false);
		TabChromeDrawables.tpButtonBackground(ctx, true);
		TabChromeDrawables.panelStrokeOverlay(ctx);
		// The tint is alpha 0x33, about 20 percent, over RGB DEB26A, the same RGB as the badge
		// value's text color 0xFFDEB26A.
		TabChromeDrawables.cardHoverTint(ctx, 0x33DEB26A);

		// Заголовок.
		TextView title = TabChromeTitle.create(ctx, " ");
		// Alpha 0 hides a view but still keeps it in measure and layout.
		title.setAlpha(0f);
		root.addView(title, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

		// Основной текст
		TextView body = new TextView(ctx);
		body.setText(" ");
		// Read as ARGB, 0xFFFFFF has zero alpha, so the body text color is transparent as well.
		body.setTextColor(0xFFFFFF);
		body.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TabLayoutMetrics.layoutPxFromWindow(ctx, 18.0f));
		body.setIncludeFontPadding(false);
		body.setAlpha(0f);
		// A 1 by 1 layout box keeps the body attached while taking almost no space.
		root.addView(body, new FrameLayout.LayoutParams(1, 1, Gravity.TOP | Gravity.START));

		// средства
		LinearLayout badge = new LinearLayout(ctx);
		badge.setOrientation(LinearLayout.HORIZONTAL);
		badge.setGravity(Gravity.CENTER_VERTICAL);
		badge.setBackground(TabChromeDrawables.cardBackground(ctx));
		// 8 window pixels horizontally and 4 vertically, each converted to layout pixels.
		int padH = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
		int padV = TabLayoutMetrics.windowPxToLayoutPx(ctx, 4);
		badge.setPadding(padH, padV, padH, padV);
		// Alpha set on the badge also hides its three children, which keep their own full alpha.
		badge.setAlpha(0f);
		// Icons are sized from the item slot size and clamped to at least 1, so a zero result
		// still gives a valid square.
		int iconPx = Math.max(1, ItemStackIconView.slotLayoutPx(ctx));
		CurrencyIconView money = new CurrencyIconView(ctx, ShopCurrency.MONEY);
		// иконка валюты
		badge.addView(money, new LinearLayout.LayoutParams(iconPx, iconPx));
		// "|"
		TextView sep = new TextView(ctx);
		sep.setText("|");
		// Grey at alpha 0x55, about one third opacity.
		sep.setTextColor(0x55AAAAAA);
		sep.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TabLayoutMetrics.layoutPxFromWindow(ctx, 14.0f));
		sep.setIncludeFontPadding(false);
		// The separator and the value text share the icon height so the row lines up.
		badge.addView(sep, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconPx));
		// значение
		TextView value = new TextView(ctx);
		value.setText("0");
		value.setTextColor(0xFFDEB26A);
		value.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TabLayoutMetrics.layoutPxFromWindow(ctx, 18.0f));
		value.setIncludeFontPadding(false);
		value.setMinHeight(iconPx);
		badge.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconPx));
		root.addView(badge, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

		// ItemStackIconView
		ItemStackIconView itemIcon = new ItemStackIconView(ctx);
		itemIcon.setStack(new class_1799(class_1802.field_8477));
		itemIcon.setScrollClipEnabled(false);
		itemIcon.setAlpha(0f);
		root.addView(itemIcon, new FrameLayout.LayoutParams(iconPx, iconPx, Gravity.TOP | Gravity.START));

		CurrencyIconView vmoney = new CurrencyIconView(ctx, ShopCurrency.VMONEY);
		vmoney.setAlpha(0f);
		root.addView(vmoney, new FrameLayout.LayoutParams(iconPx, iconPx, Gravity.TOP | Gravity.START));

		// Аватар игрока
		String name = class_310.method_1551().method_1548() != null
				? class_310.method_1551().method_1548().method_1676() : "Steve";
		// The avatar gets the name from method_1548().method_1676() when method_1548() is
		// non-null, and otherwise the literal "Steve".
		AvatarSurfaceView avatar = new AvatarSurfaceView(ctx, name);
		avatar.setAlpha(0f);
		// 40 window pixels converted to layout pixels, used for both the avatar's width and
		// height.
		int avatarPx = TabLayoutMetrics.windowPxToLayoutPx(ctx, 40);
		root.addView(avatar, new FrameLayout.LayoutParams(avatarPx, avatarPx, Gravity.TOP | Gravity.START));

		// пересчёт разметки на следующем кадре
		root.post(() -> { root.requestLayout(); root.invalidate(); });
		return root;
	}
}
