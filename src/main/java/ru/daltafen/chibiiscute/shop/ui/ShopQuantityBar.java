/*
 * Two-row control for choosing a purchase quantity from 1 to 64 and firing a buy. The first row
 * has minus and plus buttons, a text field and a running total; the second row is a full-width buy
 * button. Every path that changes the amount (buttons, typed text, outside calls) goes through
 * setQuantity, which clamps the value, syncs the field, recomputes the total and fires the change
 * callback only on a real change. bindOption sets the price source and enables or disables the
 * whole bar. setEnabled resets the buy button's clickability, so setBuyEnabled has to be applied
 * again after each bindOption.
 */
package ru.daltafen.chibiiscute.shop.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.util.TypedValue;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1074;

import ru.daltafen.chibiiscute.admin.ui.AdminPopupMenu;
import ru.daltafen.chibiiscute.gui.ItemStackIconView;
import ru.daltafen.chibiiscute.gui.tab.TabChromeDrawables;
import ru.daltafen.chibiiscute.gui.tab.TabLayoutMetrics;
import ru.daltafen.chibiiscute.roulette.ui.RouletteCaseUi;
import ru.daltafen.chibiiscute.shop.config.ShopCurrency;
import ru.daltafen.chibiiscute.shop.config.ShopPurchaseOption;

/**
 * Полоса количества и кнопки покупки (2 ряда):
 * <ul>
 *   <li><b>Ряд 1</b> — кнопки −/+, поле ввода (1..64) и справа итог: {@code Итог: <сумма> <иконка>}.</li>
 *   <li><b>Ряд 2</b> — кнопка «Купить» на всю ширину.</li>
 * </ul>
 */
public final class ShopQuantityBar extends LinearLayout {

    public static final int MIN_QTY = 1;
    public static final int MAX_QTY = 64;

    /**
     * Mirrors quantity after each setQuantity, but may briefly hold text that does not parse, such
     * as an empty field, which is ignored.
     */
    private final EditText qtyInput;
    private final FrameLayout minusBtn;
    private final FrameLayout plusBtn;
    /**
     * Shows price × quantity, or a dash when no option is bound; it reads "0" until the first
     * refreshTotal.
     */
    private final TextView totalValue;
    /** Иконка валюты справа от итога (спрайт текущей {@code option.currency()}). */
    private final FrameLayout totalIconWell;
    private final FrameLayout buyBtn;
    private final TextView buyLabel;

    /**
     * Starts at MIN_QTY to match the field's initial text "1".
     */
    private int quantity = MIN_QTY;
    @Nullable
    private ShopPurchaseOption option;
    /**
     * No-op defaults, so a click or quantity change before the setters are called runs nothing
     * instead of failing.
     */
    private Runnable onBuy = () -> {
    };
    /** Колбэк смены количества. */
    private Runnable onQuantityChanged = () -> {
    };
    /** Защита от рекурсии {@code afterTextChanged → setQuantity → setText}. */
    private boolean updatingText;

    public ShopQuantityBar(@Nonnull Context ctx) {
        super(ctx);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClipChildren(false);

        LinearLayout row1 = new LinearLayout(ctx);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setGravity(Gravity.CENTER_VERTICAL);
        addView(row1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Сторона кнопок −/+ и высота поля ввода.
        int ctrlPx = TabLayoutMetrics.windowPxToLayoutPx(ctx, 40);

        // ── − , поле ввода, + (слева направо) ─────────────────────────────────────
        FrameLayout minus = stepButton(ctx, false, () -> {
            // The isEnabled check adds to the clickable flag cleared by setEnabled. At 1 the step
            // clamps back to 1, so no change callback fires.
            if (isEnabled()) setQuantity(quantity - 1);
        });
        this.minusBtn = minus;
        row1.addView(minus, new LinearLayout.LayoutParams(ctrlPx, ctrlPx));

        qtyInput = new EditText(ctx);
        qtyInput.setText(String.valueOf(MIN_QTY));
        qtyInput.setSingleLine(true);
        qtyInput.setTextColor(0xFFFFFFFF);
        qtyInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 18f));
        qtyInput.setGravity(Gravity.CENTER);
        qtyInput.setIncludeFontPadding(false);
        qtyInput.setBackground(TabChromeDrawables.cardBackground(ctx));
        int padH = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        qtyInput.setPadding(padH, 0, padH, 0);
        qtyInput.setMinHeight(ctrlPx);
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(
                TabLayoutMetrics.windowPxToLayoutPx(ctx, 72), ctrlPx);
        inputLp.leftMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        inputLp.rightMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        inputLp.gravity = Gravity.CENTER_VERTICAL;
        row1.addView(qtyInput, inputLp);
        // Ховер поля ввода меняет фон на hover-вариант (как у −/+).
        qtyInput.setOnHoverListener((v, event) -> {
            // While disabled the listener does nothing, so the field keeps whichever background it
            // had. Returning false lets the default hover handling run as well.
            if (!isEnabled()) return false;
            int a = event.getActionMasked();
            if (a == MotionEvent.ACTION_HOVER_ENTER) {
                v.setBackground(TabChromeDrawables.cardBackgroundHover(ctx));
            } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
                v.setBackground(TabChromeDrawables.cardBackground(ctx));
            }
            return false;
        });

        qtyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "100" clamps to 64 and rewrites the field to "64"; "-5" becomes
                // 1; an empty or non-numeric field leaves quantity unchanged.
                if (updatingText) return;
                try {
                    setQuantity(Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException ignored) {
                    // Пустое/нечисловое поле — игнорируется, итог не пересчитывается.
                }
            }
        });

        FrameLayout plus = stepButton(ctx, true, () -> {
            if (isEnabled()) setQuantity(quantity + 1);
        });
        this.plusBtn = plus;
        row1.addView(plus, new LinearLayout.LayoutParams(ctrlPx, ctrlPx));

        // ── итог справа: «Итог:», сумма и иконка валюты ─────────────────────────
        View spacer = new View(ctx);
        // A zero-width spacer with weight 1 takes the remaining width, pushing the total group to
        // the right edge.
        row1.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1f));

        TextView totalLabel = new TextView(ctx);
        totalLabel.setText(class_1074.method_4662("gui.chibiiscute.shop.total"));
        totalLabel.setTextColor(0xFFAAAAAA);
        totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 14f));
        LinearLayout.LayoutParams tlLp =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlLp.rightMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 6);
        row1.addView(totalLabel, tlLp);

        // Иконка валюты справа от итога — 3/5 клетки слота.
        int iconPx = Math.max(1, ItemStackIconView.slotLayoutPx(ctx) * 3 / 5);
        totalValue = new TextView(ctx);
        totalValue.setText("0");
        totalValue.setTextColor(0xFFDEB26A);
        totalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 18f));
        LinearLayout.LayoutParams tvLp =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_VERTICAL;
        row1.addView(totalValue, tvLp);
        // VMONEY is only the initial sprite; refreshTotal swaps in the bound option's currency.
        totalIconWell = RouletteCaseUi.createCurrencyIcon(ctx, ShopCurrency.VMONEY, iconPx);
        totalIconWell.setClickable(false);
        totalIconWell.setFocusable(false);
        LinearLayout.LayoutParams tiLp = RouletteCaseUi.currencyIconRowParams(iconPx);
        tiLp.leftMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 4);
        row1.addView(totalIconWell, tiLp);

        // ── Ряд 2: кнопка «Купить» на всю ширину ─────────────────────────────────
        this.buyBtn = new FrameLayout(ctx);
        buyBtn.setClickable(true);
        buyBtn.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
        int hPad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 20);
        int vPad = TabLayoutMetrics.windowPxToLayoutPx(ctx, 10);
        buyBtn.setPadding(hPad, vPad, hPad, vPad);
        LinearLayout.LayoutParams buyLp =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buyLp.topMargin = TabLayoutMetrics.windowPxToLayoutPx(ctx, 8);
        addView(buyBtn, buyLp);

        buyLabel = new TextView(ctx);
        buyLabel.setText(class_1074.method_4662("gui.chibiiscute.shop.buy"));
        buyLabel.setTextColor(0xFFFFFFFF);
        buyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabLayoutMetrics.layoutPxFromWindow(ctx, 17f));
        buyLabel.setGravity(Gravity.CENTER);
        buyBtn.addView(buyLabel, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        AdminPopupMenu.blockSecondary(buyBtn);
        // onBuy is read at click time, so a later setOnBuy takes effect without rebinding the
        // listener.
        buyBtn.setOnClickListener(v -> onBuy.run());
        // Ховер кнопки «Купить» меняет фон на hover-вариант (как у −/+).
        buyBtn.setOnHoverListener((v, event) -> {
            if (!isEnabled()) return false;
            int a = event.getActionMasked();
            if (a == MotionEvent.ACTION_HOVER_ENTER) {
                v.setBackground(TabChromeDrawables.tpButtonBackground(ctx, true));
            } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
                v.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
            }
            return false;
        });
    }

    /** Обработчик нажатия «Купить». */
    public void setOnBuy(@Nonnull Runnable onBuy) {
        this.onBuy = onBuy;
    }

    /** Реакция на смену количества (−/+/ввод); вызывается только при реальной смене количества. */
    public void setOnQuantityChanged(@Nonnull Runnable onQuantityChanged) {
        this.onQuantityChanged = onQuantityChanged;
    }

    /** Выбранное количество (зажатое в {@link #MIN_QTY}..{@link #MAX_QTY}). */
    public int getQuantity() {
        return quantity;
    }

    /** Устанавливает количество (с клампом), синхронизирует поле ввода и итог. */
    public void setQuantity(int qty) {
        // Example: 70 clamps to 64, and 0 clamps to 1. If the field holds " 5", its text differs
        // from "5" and is rewritten; if it already reads "5", it is left untouched.
        int clamped = Math.max(MIN_QTY, Math.min(MAX_QTY, qty));
        // Колбэк — только при реальной смене клампнутого значения.
        boolean changed = quantity != clamped;
        quantity = clamped;
        // Поле перезаписывается, только если его текст отличается; updatingText глушит обратный
        // вызов TextWatcher.
        updatingText = true;
        String text = String.valueOf(clamped);
        if (!text.contentEquals(qtyInput.getText())) {
            qtyInput.setText(text);
        }
        updatingText = false;
        // Runs even when the quantity is unchanged, so the total always reflects the current
        // option.
        refreshTotal();
        if (changed) {
            onQuantityChanged.run();
        }
    }

    /** Привязывает вариант покупки для расчёта итога. При {@code null} бар отключается. */
    public void bindOption(@Nullable ShopPurchaseOption option) {
        // Passing null disables the bar and shows a dash total; passing an option re-enables it
        // and recomputes the total.
        this.option = option;
        setEnabled(option != null);
        refreshTotal();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides the base state, this sets the whole bar's alpha and the clickable flags of the
        // three buttons, and disables the text field.
        super.setEnabled(enabled);
        // Отключённый бар полупрозрачен, его кнопки и поле не принимают ввод.
        setAlpha(enabled ? 1f : 0.45f);
        buyBtn.setClickable(enabled);
        minusBtn.setClickable(enabled);
        plusBtn.setClickable(enabled);
        qtyInput.setEnabled(enabled);
    }

    /**
     * Включает или выключает «Купить». Кнопка активна, только если включён и сам бар; выключенная
     * кнопка полупрозрачна и не кликается.
     */
    public void setBuyEnabled(boolean enabled) {
        // Reads isEnabled at call time. A disabled bar always gives a dimmed, non-clickable buy
        // button, whatever value is passed.
        buyBtn.setClickable(isEnabled() && enabled);
        buyBtn.setAlpha(isEnabled() && enabled ? 1f : 0.45f);
    }

    private void refreshTotal() {
        if (option == null) {
            totalValue.setText("—");
            // INVISIBLE keeps the icon's space in the row, so the total text does not shift when
            // an option is bound.
            totalIconWell.setVisibility(View.INVISIBLE); // не схлопывает строку
            return;
        }
        // Multiplied as long so a large price cannot overflow int; for example 50,000,000 × 64 =
        // 3,200,000,000.
        long total = (long) option.price() * quantity;
        totalValue.setText(String.valueOf(total));
        RouletteCaseUi.setCurrencyIcon(totalIconWell, option.currency());
        totalIconWell.setVisibility(View.VISIBLE);
    }

    /** Кнопка «−»/«+»: рамка с рисованным глифом, фон меняется при ховере. */
    @Nonnull
    private FrameLayout stepButton(@Nonnull Context ctx, boolean plus, @Nonnull Runnable action) {
        FrameLayout btn = new FrameLayout(ctx);
        btn.setClickable(true);
        btn.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
        StepGlyphView glyph = new StepGlyphView(ctx, plus);
        btn.addView(glyph, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        AdminPopupMenu.blockSecondary(btn);
        btn.setOnClickListener(v -> action.run());
        btn.setOnHoverListener((v, event) -> {
            if (!isEnabled()) return false;
            int a = event.getActionMasked();
            if (a == MotionEvent.ACTION_HOVER_ENTER) {
                v.setBackground(TabChromeDrawables.tpButtonBackground(ctx, true));
            } else if (a == MotionEvent.ACTION_HOVER_EXIT || a == MotionEvent.ACTION_CANCEL) {
                v.setBackground(TabChromeDrawables.tpButtonBackground(ctx, false));
            }
            return false;
        });
        return btn;
    }

    /** Рисованный «−»/«+» по центру кнопки. */
    private static final class StepGlyphView extends View {
        private final boolean plus;
        private final Paint paint = new Paint();

        StepGlyphView(@Nonnull Context ctx, boolean plus) {
            super(ctx);
            this.plus = plus;
            setClickable(false);
            setFocusable(false);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(@Nonnull Canvas canvas) {
            // Example: a 40×40 button gives arm 8.8 and stroke max(2, 3.2) = 3.2. The horizontal
            // stroke is always drawn; the vertical one only for plus.
            int w = getWidth();
            int h = getHeight();
            if (w <= 0 || h <= 0) return;
            float cx = w * 0.5f;
            float cy = h * 0.5f;
            float arm = Math.min(w, h) * 0.22f;          // полуплечо глифа (≈44% кнопки)
            float stroke = Math.max(2f, Math.min(w, h) * 0.08f);
            canvas.drawLine(cx - arm, cy, cx + arm, cy, Paint.Cap.ROUND, stroke, paint); // «−»
            if (plus) {
                canvas.drawLine(cx, cy - arm, cx, cy + arm, Paint.Cap.ROUND, stroke, paint); // «+»
            }
        }
    }
}
