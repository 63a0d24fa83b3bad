package ru.daltafen.chibiiscute.gui.tab;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ru.daltafen.chibiiscute.admin.ui.AdminToast;

/** Общие параметры разметки оболочки вкладки. */
public final class TabChromeShell {

    private TabChromeShell() {
    }

    /** LinearLayout-параметры: ширина по родителю, высота по содержимому. */
    @Nonnull
    public static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Строка текста: размер в пикселях окна, цвет ARGB. */
    @Nonnull
    public static TextView text(@Nonnull Context ctx, @Nonnull String s, float size, int argb) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextColor(argb);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, size));
        return t;
    }

    /**
     * Пока {@code root} в окне: {@code attached} при появлении, {@code detached} при уходе; сообщения
     * {@link AdminToast} — в {@code toast} (если он есть) зелёным или красным.
     */
    public static void whileAttached(@Nonnull View root, @Nullable TextView toast, @Nonnull Runnable attached,
                                     @Nonnull Runnable detached) {
        BiConsumer<Boolean, String> toastListener = (ok, msg) -> {
            toast.setText(msg);
            toast.setTextColor(ok ? 0xFF55FF55 : 0xFFFF5555);
        };
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (toast != null) AdminToast.addListener(toastListener);
                attached.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdminToast.removeListener(toastListener);
                detached.run();
            }
        });
    }
}
