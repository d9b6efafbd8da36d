/*
 * Horizontal row built in the constructor from four labels, each an equal-width TextView drawn at
 * its own size. A tap highlights the label through select and then reports its index.
 * setDefaultPosition only highlights. The first label starts selected.
 */
package com.sellenex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of four text-size choices (小, 标准, 大, 特大). Tapping one selects it and reports its
 * index 0-3.
 */
public class SetTextSizeView extends LinearLayout {

    public interface OnPointResultListener {
        void onPointResult(int checkIndex);
    }

    private static final String[] LABELS = {"小", "标准", "大", "特大"};
    private OnPointResultListener mListener;
    private int mPosition;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            TextView point = new TextView(context);
            point.setText(LABELS[i]);
            point.setGravity(Gravity.CENTER);
            point.setPadding(0, 24, 0, 24);
            // Sizes step by 2 sp, giving 14, 16, 18 and 20, so each label previews its own size.
            point.setTextSize(14 + 2 * i);
            // A final copy, so each click listener keeps its own index.
            final int index = i;
            point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    // The listener is optional; the highlight still moves without one.
                    if (mListener != null) {
                        mListener.onPointResult(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row into four equal parts.
            addView(point, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    /** Marks a choice as selected without reporting it. */
    public void setDefaultPosition(int position) {
        select(position);
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        // Recolours every label, green for the chosen one and gray for the rest; a position
        // outside 0-3 leaves them all gray.
        mPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mPosition ? Color.rgb(0x2e, 0x7d, 0x32) : Color.GRAY);
        }
    }
}
