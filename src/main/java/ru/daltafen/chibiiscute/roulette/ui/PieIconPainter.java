package ru.daltafen.chibiiscute.roulette.ui;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;

import javax.annotation.Nonnull;

/** Векторные иконки секторов: рисуются линиями и кругами вокруг точки (0, 0). */
final class PieIconPainter {

    private PieIconPainter() {
    }

    /** Рисует иконку в квадрате со стороной {@code size} с центром в начале координат. */
    static void draw(@Nonnull Canvas canvas, @Nonnull PieIcon icon, float size, int color, @Nonnull Paint paint) {
        float h = size * 0.5f;
        float w = Math.max(1.5f, size * 0.08f);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w);
        switch (icon) {
            case ROULETTE -> {
                // колесо: обод, восемь спиц и ступица
                canvas.drawCircle(0f, 0f, h * 0.85f, paint);
                for (int i = 0; i < 4; i++) {
                    float dx = (float) Math.cos(Math.PI / 4 * i) * h * 0.85f;
                    float dy = (float) Math.sin(Math.PI / 4 * i) * h * 0.85f;
                    canvas.drawLine(-dx, -dy, dx, dy, Paint.Cap.ROUND, w * 0.7f, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(0f, 0f, h * 0.22f, paint);
            }
            case SHOP -> {
                // сумка: корпус и ручка
                loop(canvas, h, w, paint, -0.7f, -0.2f, 0.7f, -0.2f, 0.8f, 0.85f, -0.8f, 0.85f);
                canvas.drawArc(0f, -0.2f * h, 0.4f * h, 180f, 180f, Paint.Cap.ROUND, w, paint);
            }
            case KITS -> {
                // сундук: корпус, крышка и замок
                loop(canvas, h, w, paint, -0.85f, -0.55f, 0.85f, -0.55f, 0.85f, 0.75f, -0.85f, 0.75f);
                canvas.drawLine(-0.85f * h, -0.05f * h, 0.85f * h, -0.05f * h, Paint.Cap.ROUND, w, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(0f, -0.05f * h, 0.16f * h, paint);
            }
        }
    }

    /** Замкнутая ломаная по точкам в долях половины размера. */
    private static void loop(Canvas canvas, float h, float w, Paint paint, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int j = (i + 2) % xy.length;
            canvas.drawLine(xy[i] * h, xy[i + 1] * h, xy[j] * h, xy[j + 1] * h, Paint.Cap.ROUND, w, paint);
        }
    }
}
