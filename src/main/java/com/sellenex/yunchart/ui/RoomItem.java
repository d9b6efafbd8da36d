package com.sellenex.yunchart.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrimex.cloud.JCMediaChannelParticipant;

/**
 * The tile of one remote call participant (the door station or camera) that RoomActivity and
 * CameraCallActivity put into flPartp: who it is and whether their video is on. deal() refreshes
 * it from the participant, reset() clears it when the call ends.
 */
public class RoomItem {

    private final LinearLayout mLayout;
    private final TextView mName;
    private final TextView mVideo;
    private JCMediaChannelParticipant partp;

    public RoomItem(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mName = new TextView(context);
        mVideo = new TextView(context);
        mLayout.addView(mName);
        mLayout.addView(mVideo);
    }

    public JCMediaChannelParticipant getPartp() {
        return partp;
    }

    public void setPartp(JCMediaChannelParticipant partp) {
        this.partp = partp;
    }

    public View getConstraintLayout() {
        return mLayout;
    }

    public void deal() {
        mName.setText(partp.getUserId());
        mVideo.setText(partp.isVideo() ? "视频通话中" : "对方未开启视频");
    }

    public void reset() {
        mName.setText("");
        mVideo.setText("");
    }
}
