package com.sellenex.util;

/**
 * Position-based click callbacks shared by adapters and popups.
 */
public class Views {

    public interface OnClickListener {
        void onClick(int position);
    }

    public interface LongOnClickListener {
        boolean LongOnClick(int position);
    }
}
