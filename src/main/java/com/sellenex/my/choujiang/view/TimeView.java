package com.sellenex.my.choujiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown text. setTime gives the time left in ms and reStart runs it, showing "HH:mm:ss"
 * once a second down to "00:00:00". stop(text) halts it and shows text; a stop() right before
 * reStart() keeps that text on screen while the clock runs, until it reaches zero.
 */
public class TimeView extends TextView {
    private long mTime;
    private String mLabel;
    private boolean mLabelFresh;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTime = Math.max(0, mTime - 1000);
            show();
            if (mTime > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop(String text) {
        removeCallbacks(mTick);
        mLabel = text;
        mLabelFresh = true;
        setText(text);
    }

    public void setTime(long ms) {
        mTime = Math.max(0, ms);
    }

    public void reStart() {
        removeCallbacks(mTick);
        if (!mLabelFresh) {
            mLabel = null;
        }
        mLabelFresh = false;
        show();
        if (mTime > 0) {
            postDelayed(mTick, 1000);
        }
    }

    private void show() {
        if (mLabel != null && mTime > 0) {
            setText(mLabel);
            return;
        }
        mLabel = null;
        long s = mTime / 1000;
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
