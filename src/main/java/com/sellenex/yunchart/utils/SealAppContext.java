package com.sellenex.yunchart.utils;

/** App-wide call state: whether a door or camera call is on screen. */
public class SealAppContext {

    private static final SealAppContext INSTANCE = new SealAppContext();
    private boolean inCall;

    public static SealAppContext getInstance() {
        return INSTANCE;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
