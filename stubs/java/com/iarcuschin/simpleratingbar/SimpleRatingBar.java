// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar, not served by any registry): five
// stars holding a rating from 0 to 5 in half steps; tapping or dragging sets it and tells the
// listener (fromUser true), setRating tells it too (fromUser false).
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * setRating clamps the value to 0..5, redraws, and notifies the listener even when the value is
 * unchanged. Touches round up to the next half star, so a touch in the first tenth of the width (x
 * greater than 0) gives 0.5. onDraw clips a filled star over each empty one by the fraction of
 * that star that is rated.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private final Paint mEmpty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFilled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private OnRatingBarChangeListener mListener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmpty.setColor(Color.LTGRAY);
        mFilled.setColor(Color.rgb(0xff, 0xb3, 0x00));
        setMinimumHeight((int) (20 * context.getResources().getDisplayMetrics().density));
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    private void setRating(float rating, boolean fromUser) {
        mRating = Math.max(0, Math.min(STARS, rating));
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, mRating, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float starWidth = getWidth() / (float) STARS;
            float rating = (float) Math.ceil(event.getX() / starWidth * 2) / 2f;
            if (rating != mRating) {
                setRating(rating, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            float left = i * getWidth() / (float) STARS;
            star(left, size);
            canvas.drawPath(mStar, mEmpty);
            float fill = Math.max(0, Math.min(1, mRating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * fill, size);
                canvas.drawPath(mStar, mFilled);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star in the square (left, 0)-(left + size, size). */
    private void star(float left, float size) {
        mStar.reset();
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (Math.cos(angle) * r);
            float y = cy + (float) (Math.sin(angle) * r);
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
