/*
 * Builds the pie menu screen: a full-size PieRadialMenuView with three sectors, plus a text label
 * pinned to the top centre that shows the hovered sector's title. The sector actions and the close
 * listener all call RouletteNavigation. The fragment itself therefore opens no screens and depends
 * on the bridge being set.
 */
package ru.daltafen.chibiiscute.roulette.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.TextView;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.roulette.RouletteNavigation;

/** Круговое меню F4: Рулетка / Магазин / Киты, центр закрывает меню. */
public final class RoulettePieFragment extends Fragment {

    @Nonnull
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        Context ctx = requireContext();
        FrameLayout root = new FrameLayout(ctx);

        PieRadialMenuView pie = new PieRadialMenuView(ctx);
        // Each sector gets a number, an icon, a title, two ARGB colours and the action to run. The
        // first argument runs from 0 to 2 in list order.
        pie.setSectors(List.of(
                new PieSector(0, PieIcon.ROULETTE, "Рулетка", 0xCC6B4A1C, 0xFFFFB547, RouletteNavigation::openRoulette),
                new PieSector(1, PieIcon.SHOP, "Магазин", 0xCC1F5A3A, 0xFF4CE08A, RouletteNavigation::openShop),
                new PieSector(2, PieIcon.KITS, "Киты", 0xCC233E6B, 0xFF5AA8FF, RouletteNavigation::openKits)));
        pie.setOnCloseListener(RouletteNavigation::closePie);
        root.addView(pie, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // название сектора под курсором
        TextView title = new TextView(ctx);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
        // The 24 px top padding keeps the label away from the top edge of the root.
        title.setPadding(0, 24, 0, 0);
        // A negative index means no sector is hovered and clears the label. Otherwise the title is
        // taken from pie.sectorAt for that index.
        pie.setOnHoverChangedListener(i -> title.setText(i >= 0 ? pie.sectorAt(i).title() : ""));
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return root;
    }
}
