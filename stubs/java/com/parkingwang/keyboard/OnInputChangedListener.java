// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. Told of every change of the plate number and when it is complete.
package com.parkingwang.keyboard;

public interface OnInputChangedListener {

    void onChanged(String number, boolean isCompleted);

    /** isAutoCompleted: true when the last position was filled, false when OK was pressed. */
    void onCompleted(String number, boolean isAutoCompleted);
}
