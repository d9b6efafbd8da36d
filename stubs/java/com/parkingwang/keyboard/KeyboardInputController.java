// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. The controller writes the keys pressed into the InputView, moves the selection
// on, and reports changes and completion.
package com.parkingwang.keyboard;

import android.view.View;
import android.widget.TextView;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {

    /** A control that switches between ordinary and new-energy plates. */
    public interface LockNewEnergyProxy {
        void setOnClickListener(View.OnClickListener listener);

        void onNumberTypeChanged(boolean isNewEnergyType);
    }

    /** Uses a TextView (or Button) as the switch: tapping it toggles the plate type. */
    public static class ButtonProxyImpl implements LockNewEnergyProxy {
        private final TextView mButton;

        public ButtonProxyImpl(TextView button) {
            mButton = button;
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            mButton.setOnClickListener(listener);
        }

        @Override
        public void onNumberTypeChanged(boolean isNewEnergyType) {
        }
    }

    private final KeyboardView mKeyboardView;
    private final InputView mInputView;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    private LockNewEnergyProxy mProxy;
    private boolean mNewEnergy;

    public KeyboardInputController(KeyboardView keyboardView, InputView inputView) {
        mKeyboardView = keyboardView;
        mInputView = inputView;
        inputView.setSelectListener(new InputView.SelectListener() {
            @Override
            public void onSelect(InputView.ClickMeta clickMeta) {
                showKeysForSelection();
            }
        });
        keyboardView.setOnKeyListener(new KeyboardView.OnKeyListener() {
            @Override
            public void onKey(String key) {
                onKeyPressed(key);
            }
        });
    }

    /** Debug logging does not exist in this stand-in. */
    public KeyboardInputController setDebugEnabled(boolean debugEnabled) {
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(LockNewEnergyProxy proxy) {
        mProxy = proxy;
        proxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLockNewEnergyType(!mNewEnergy);
            }
        });
        return this;
    }

    public void addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
    }

    /** Switches to a new-energy (8 boxes) or ordinary (7 boxes) plate. */
    public void tryLockNewEnergyType(boolean newEnergy) {
        mNewEnergy = newEnergy;
        mInputView.setFieldCount(newEnergy ? 8 : 7);
        if (mProxy != null) {
            mProxy.onNumberTypeChanged(newEnergy);
        }
        showKeysForSelection();
    }

    private void showKeysForSelection() {
        mKeyboardView.update(Math.max(0, mInputView.getSelectedIndex()), mInputView.getFieldCount());
    }

    private void onKeyPressed(String key) {
        String number = mInputView.getNumber();
        int length = mInputView.getFieldCount();
        if (KeyboardEngine.KEY_OK.equals(key)) {
            for (OnInputChangedListener listener : mListeners) {
                listener.onCompleted(number, false);
            }
            return;
        }
        int index = mInputView.getSelectedIndex();
        if (KeyboardEngine.KEY_DELETE.equals(key)) {
            // Clears the selected box, or the last filled one when the selected box is empty.
            if (index < 0 || index >= number.length()) {
                index = number.length() - 1;
            }
            if (index < 0) {
                return;
            }
            mInputView.setFieldText(index, "");
            // Characters after the cleared box move up one place.
            String rest = number.substring(index + 1);
            for (int i = 0; i < rest.length(); i++) {
                mInputView.setFieldText(index + i, String.valueOf(rest.charAt(i)));
            }
            mInputView.setFieldText(number.length() - 1, "");
            mInputView.setSelectedIndex(index);
        } else {
            if (index < 0 || index > number.length()) {
                index = Math.min(number.length(), length - 1);
            }
            mInputView.setFieldText(index, key);
            mInputView.setSelectedIndex(Math.min(index + 1, length - 1));
        }
        showKeysForSelection();
        String now = mInputView.getNumber();
        boolean completed = now.length() == length;
        for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged(now, completed);
        }
        if (completed && !KeyboardEngine.KEY_DELETE.equals(key)) {
            for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onCompleted(now, true);
            }
        }
    }
}
