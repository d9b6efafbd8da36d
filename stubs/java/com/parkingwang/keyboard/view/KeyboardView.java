// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. The keyboard view: rows of keys for the selected plate position, from the engine.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.engine.NumberType;

public class KeyboardView extends LinearLayout {

    public interface ShowListener {
        /** windowHeight: the keyboard's height in px. */
        void onShow(int windowHeight);

        void onDismiss(int windowHeight);
    }

    /** Receives the text of each key pressed. */
    public interface OnKeyListener {
        void onKey(String key);
    }

    private final KeyboardEngine mEngine = new KeyboardEngine();
    private ShowListener mShowListener;
    private OnKeyListener mKeyListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xe0, 0xe0, 0xe0));
    }

    public KeyboardEngine getKeyboardEngine() {
        return mEngine;
    }

    public void setShowListener(ShowListener listener) {
        mShowListener = listener;
    }

    public ShowListener getShowListener() {
        return mShowListener;
    }

    public void setOnKeyListener(OnKeyListener listener) {
        mKeyListener = listener;
    }

    /** The bubble is the enlarged key shown while pressing; this stand-in never draws one. */
    public void setShowBubble(boolean showBubble) {
    }

    /**
     * Shows the keys for position showIndex of number. showMoreLayout and type are accepted for
     * the library's signature; the position alone picks the keys here.
     */
    public void update(String number, int showIndex, boolean showMoreLayout, NumberType type) {
        update(showIndex, number != null && number.length() == 8 ? 8 : 7);
    }

    /** Shows the keys for position showIndex of a plate of maxLength characters. */
    public void update(int showIndex, int maxLength) {
        removeAllViews();
        for (String[] row : mEngine.keysFor(showIndex, maxLength)) {
            LinearLayout line = new LinearLayout(getContext());
            for (final String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setAllCaps(false);
                button.setPadding(0, 0, 0, 0);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mKeyListener != null) {
                            mKeyListener.onKey(key);
                        }
                    }
                });
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, key.length() > 1 ? 2 : 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
