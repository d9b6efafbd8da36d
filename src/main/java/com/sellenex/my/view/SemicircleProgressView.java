/*
 * Draws a progress dial as the upper half of a circle: a light grey track from 180 to 360 degrees,
 * a red arc over it for value/max, and the subtitle centred at the circle's middle. The setters
 * only store their values and invalidate; all geometry is worked out in onDraw from the current
 * size.
 */
package com.sellenex.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle dial: a grey arc with a coloured arc for value / max, and a subtitle text (e.g.
 * "37.50%") in the middle.
 */
public class SemicircleProgressView extends View {
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mSubTitle = "";
    private int mValue;
    private int mMax;

    public SemicircleProgressView(Context context) {
        this(context, null);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setColor(Color.rgb(0xe5, 0x39, 0x35));
    }

    public void setSubTile(String subTitle) {
        mSubTitle = subTitle;
        invalidate();
    }

    /** value out of max; a max of 0 shows an empty arc. */
    public void setSesameValues(int value, int max) {
        mValue = value;
        mMax = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mArcPaint.getStrokeWidth();
        // The diameter is capped by the width and by twice the height, since only the top half
        // shows, and the stroke is subtracted so the round caps stay inside. A 200x80 view with a
        // 4 px stroke gives min(200, 160) - 4 = 156.
        float size = Math.min(getWidth(), getHeight() * 2f) - stroke;
        float left = (getWidth() - size) / 2f;
        mRect.set(left, stroke / 2f, left + size, stroke / 2f + size);
        mArcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 180, 180, false, mArcPaint);
        if (mMax > 0) {
            mArcPaint.setColor(Color.rgb(0xe5, 0x39, 0x35));
            // The value is capped at max, so 75 of 200 sweeps 67.5 degrees; the mMax > 0 check
            // keeps the division from being by zero.
            canvas.drawArc(mRect, 180, 180f * Math.min(mValue, mMax) / mMax, false, mArcPaint);
        }
        canvas.drawText(mSubTitle, getWidth() / 2f, mRect.centerY(), mTextPaint);
    }
}
