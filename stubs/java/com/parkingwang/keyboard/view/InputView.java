// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. The input view: one box per plate character (7, or 8 for a new-energy plate);
// tapping a box selects it for the keyboard.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {

    public interface SelectListener {
        void onSelect(ClickMeta clickMeta);
    }

    /** Which box was tapped, and which was selected before the tap (-1 for none). */
    public static class ClickMeta {
        private final int clickIndex;
        private final int selectedIndex;

        ClickMeta(int clickIndex, int selectedIndex) {
            this.clickIndex = clickIndex;
            this.selectedIndex = selectedIndex;
        }

        public int getClickIndex() {
            return clickIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    private static final int MAX_FIELDS = 8;
    private final TextView[] mFields = new TextView[MAX_FIELDS];
    private final List<SelectListener> mListeners = new ArrayList<>();
    private int mSelected = -1;
    private int mLength = 7;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_FIELDS; i++) {
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(18);
            field.setTextColor(Color.BLACK);
            final int index = i;
            field.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFieldClick(index);
                }
            });
            LayoutParams params = new LayoutParams(0, height, 1);
            params.setMargins(2, 2, 2, 2);
            addView(field, params);
            mFields[i] = field;
        }
        setFieldCount(7);
    }

    /** Adds a listener; listeners run in the order added (the keyboard controller adds one too). */
    public void setSelectListener(SelectListener listener) {
        mListeners.add(listener);
    }

    /** The characters typed so far, in order. */
    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < mLength; i++) {
            number.append(mFields[i].getText());
        }
        return number.toString();
    }

    /** Shows number (an 8-character number shows the eighth box), nothing selected. */
    public void updateNumber(String number) {
        if (number == null) {
            number = "";
        }
        if (number.length() > mLength) {
            setFieldCount(Math.min(MAX_FIELDS, number.length()));
        }
        for (int i = 0; i < MAX_FIELDS; i++) {
            mFields[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
        setSelectedIndex(-1);
    }

    /** Acts as a tap on the first box. */
    public void performFirstFieldView() {
        mFields[0].performClick();
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public int getFieldCount() {
        return mLength;
    }

    /** 7 boxes for an ordinary plate, 8 for a new-energy one; extra characters are dropped. */
    public void setFieldCount(int count) {
        mLength = count;
        for (int i = 0; i < MAX_FIELDS; i++) {
            mFields[i].setVisibility(i < count ? VISIBLE : GONE);
            if (i >= count) {
                mFields[i].setText("");
            }
        }
        if (mSelected >= count) {
            setSelectedIndex(count - 1);
        }
    }

    public void setSelectedIndex(int index) {
        mSelected = index;
        for (int i = 0; i < MAX_FIELDS; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(i == index ? 4 : 2, i == index ? Color.rgb(0x2e, 0x7d, 0x32) : Color.LTGRAY);
            mFields[i].setBackground(box);
        }
    }

    /** Writes c (empty to clear) into box index. */
    public void setFieldText(int index, String c) {
        mFields[index].setText(c);
    }

    private void onFieldClick(int index) {
        ClickMeta meta = new ClickMeta(index, mSelected);
        // A box after the first empty one cannot be chosen: the first empty box is selected.
        int filled = getNumber().length();
        setSelectedIndex(Math.min(index, Math.min(filled, mLength - 1)));
        for (SelectListener listener : new ArrayList<>(mListeners)) {
            listener.onSelect(meta);
        }
    }
}
