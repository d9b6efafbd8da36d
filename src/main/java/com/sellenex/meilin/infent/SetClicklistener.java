package com.sellenex.meilin.infent;

/**
 * Row clicks of GridRecAdapter: a click and a long click, each with the row position.
 */
public interface SetClicklistener {
    void clicklistenner(int position);

    boolean longclicklistenner(int position);
}
