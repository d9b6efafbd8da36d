package com.sellenex.util;

/**
 * Receives the vertical scroll step (dy in pixels) of a list.
 */
public interface Socrol {
    void onSocrol(int dy);
}
