/*
 * Custom view that, on every redraw, paints a filled background disc, a full track ring and a
 * progress arc over the ring. Each setter stores its value and requests a redraw.
 */
package com.elvazo.ltsdk.core.by.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度：圆形背景上一圈进度环，进度（0-100）从顶部顺时针画出
 */
public class MyCircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int backGroundColor = Color.DKGRAY;
    private int ringBackgroundColor = Color.LTGRAY;
    private int progressColor = Color.WHITE;
    private int progress;

    public MyCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int color) {
        backGroundColor = color;
        invalidate();
    }

    public void setRingBackgroundColor(int color) {
        ringBackgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The radius fits the smaller side; a 100x80 view gives centre (50,40), radius 40 and ring
        // width 8.
        float ringWidth = radius / 5;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backGroundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // Strokes straddle their path, so the ring path is inset by half the width (36 in that
        // example) to keep the ring inside the disc.
        float ringRadius = radius - ringWidth / 2;
        ringRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringBackgroundColor);
        canvas.drawArc(ringRect, 0, 360, false, paint);
        paint.setColor(progressColor);
        // -90 starts the arc at twelve o'clock; each percent is 3.6 degrees, so 25 draws a quarter
        // ring.
        canvas.drawArc(ringRect, -90, progress * 3.6f, false, paint);
    }
}
