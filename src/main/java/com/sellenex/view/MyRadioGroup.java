/*
 * Keeps one checked id across RadioButtons anywhere under the group. Each added child's subtree is
 * walked, and every RadioButton found gets an id if it lacks one, plus the shared child listener.
 * All check changes go through setCheckedId, which unchecks the old button, checks the new one and
 * notifies the listener only when the id changed. mProtect stops those setChecked calls from
 * re-entering through the child listener.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit anywhere below it (inside nested layouts), unlike
 * RadioGroup which only sees direct children. One button at most is checked; the checked id is -1
 * when none is.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private int mCheckedId = -1;
    private boolean mProtect;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores unchecks and the callbacks that setCheckedId causes itself, so only a real
            // check makes a button the group's choice.
            if (mProtect || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs only for direct children, walking whatever they contain at that moment.
        bind(child);
    }

    /** Hooks every RadioButton under view; an already-checked one becomes the group's choice. */
    private void bind(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // When several buttons start checked, each later one takes over and unchecks the
            // earlier one.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /** Checks the button with this id (-1 clears the group). */
    public void check(int id) {
        // Skips a repeat of the current id, so no change is reported.
        if (id == mCheckedId) {
            return;
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    private void setCheckedId(int id) {
        int old = mCheckedId;
        mCheckedId = id;
        // E.g. with 7 checked, a tap on 9 unchecks button 7 while protected, mCheckedId becomes 9
        // and the listener gets 9.
        mProtect = true;
        setButton(old, false);
        setButton(id, true);
        mProtect = false;
        if (old != id && mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }

    private void setButton(int id, boolean checked) {
        // -1 stands for no button, so clearing only unchecks the old one.
        if (id == -1) {
            return;
        }
        // findViewById searches this group's whole subtree.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }
}
