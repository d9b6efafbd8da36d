// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. The popup keyboard: a KeyboardView added to the bottom of the activity's
// content, shown and hidden on demand.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

public class PopupKeyboard {
    private final KeyboardView mKeyboardView;
    private KeyboardInputController mController;

    public PopupKeyboard(Context context) {
        mKeyboardView = new KeyboardView(context);
        mKeyboardView.setVisibility(View.GONE);
    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public KeyboardEngine getKeyboardEngine() {
        return mKeyboardView.getKeyboardEngine();
    }

    /** The controller exists once attach has been called. */
    public KeyboardInputController getController() {
        return mController;
    }

    /** Puts the (hidden) keyboard at the bottom of activity's content and binds it to inputView. */
    public void attach(InputView inputView, Activity activity) {
        mController = new KeyboardInputController(mKeyboardView, inputView);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        content.addView(mKeyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mKeyboardView.update(0, inputView.getFieldCount());
    }

    public boolean isShown() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void show(Activity activity) {
        mKeyboardView.setVisibility(View.VISIBLE);
        if (mKeyboardView.getShowListener() != null) {
            mKeyboardView.getShowListener().onShow(height(activity));
        }
    }

    public void dismiss(Activity activity) {
        mKeyboardView.setVisibility(View.GONE);
        if (mKeyboardView.getShowListener() != null) {
            mKeyboardView.getShowListener().onDismiss(height(activity));
        }
    }

    /** The keyboard's height, measured against the window width. */
    private int height(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        mKeyboardView.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mKeyboardView.getMeasuredHeight();
    }
}
