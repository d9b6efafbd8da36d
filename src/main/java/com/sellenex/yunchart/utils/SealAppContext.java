package com.sellenex.yunchart.utils;

/** App-wide call state: whether a door or camera call is on screen, and the room of the door call ringing. */
public class SealAppContext {

    private static final SealAppContext INSTANCE = new SealAppContext();
    private boolean inCall;
    private String callRoom;

    public static SealAppContext getInstance() {
        return INSTANCE;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public String getCallRoom() {
        return callRoom;
    }

    public void setCallRoom(String callRoom) {
        this.callRoom = callRoom;
    }
}
