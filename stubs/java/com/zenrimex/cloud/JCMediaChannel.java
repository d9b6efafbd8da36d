// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry; its cloud and the
// door stations cannot be had). Channels live in this process: join(id) makes (or enters) the
// channel of that id with the local participant, a door station is another JCMediaChannel that
// joins the same id, and every event arrives as the SDK sends it, later on the main thread,
// through the callback given to create(): onJoin/onLeave to the member itself,
// onParticipantJoin/Left/Update to the others, and sendMessage's message to every member
// (the sender included) as onMessageReceive(type, content, senderUserId).
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCMediaChannel {
    public static final int STATE_IDLE = 0;
    public static final int STATE_JOINING = 1;
    public static final int STATE_JOINED = 2;
    public static final int STATE_LEAVING = 3;

    /** The members of each channel in this process, by channel id. */
    private static final Map<String, List<JCMediaChannel>> CHANNELS = new HashMap<>();

    public boolean volumeChangeNotify = true;
    private final JCClient client;
    private final JCMediaDevice device;
    private final JCMediaChannelCallback callback;
    private int state = STATE_IDLE;
    private String channelId;
    private boolean uploadAudio = true;
    private boolean uploadVideo = false;
    private boolean audioOutput = true;

    private JCMediaChannel(JCClient client, JCMediaDevice device, JCMediaChannelCallback callback) {
        this.client = client;
        this.device = device;
        this.callback = callback;
    }

    public static JCMediaChannel create(JCClient client, JCMediaDevice device, JCMediaChannelCallback callback) {
        return new JCMediaChannel(client, device, callback);
    }

    public void enableUploadAudioStream(boolean enable) {
        uploadAudio = enable;
        notifyUpdate(true, false);
    }

    public void enableUploadVideoStream(boolean enable) {
        uploadVideo = enable;
        notifyUpdate(false, true);
    }

    public void enableAudioOutput(boolean enable) {
        audioOutput = enable;
    }

    public boolean getUploadLocalAudio() {
        return uploadAudio;
    }

    public boolean getUploadLocalVideo() {
        return uploadVideo;
    }

    public boolean getAudioOutput() {
        return audioOutput;
    }

    public int getState() {
        return state;
    }

    String getUserId() {
        return client.getUserId();
    }

    /** false (nothing happens) unless logged in, idle and given a channel id. */
    public boolean join(final String channelId, Object joinParam) {
        if (state != STATE_IDLE || client.getState() != JCClient.STATE_LOGINED || TextUtils.isEmpty(channelId)) {
            return false;
        }
        this.channelId = channelId;
        setState(STATE_JOINING);
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_JOINING) {
                    return;
                }
                List<JCMediaChannel> members = CHANNELS.get(channelId);
                if (members == null) {
                    members = new ArrayList<>();
                    CHANNELS.put(channelId, members);
                }
                members.add(JCMediaChannel.this);
                device.startAudio();
                setState(STATE_JOINED);
                callback.onJoin(true, 0, channelId);
                for (JCMediaChannel other : others()) {
                    other.callback.onParticipantJoin(new JCMediaChannelParticipant(JCMediaChannel.this, false));
                }
            }
        });
        return true;
    }

    public boolean leave() {
        if (state != STATE_JOINING && state != STATE_JOINED) {
            return false;
        }
        final List<JCMediaChannel> others = others();
        setState(STATE_LEAVING);
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                List<JCMediaChannel> members = CHANNELS.get(channelId);
                if (members != null) {
                    members.remove(JCMediaChannel.this);
                }
                setState(STATE_IDLE);
                callback.onLeave(0, channelId);
                for (JCMediaChannel other : others) {
                    other.callback.onParticipantLeft(new JCMediaChannelParticipant(JCMediaChannel.this, false));
                }
            }
        });
        return true;
    }

    /** To every member, or only to toUserId when given. false unless joined. */
    public boolean sendMessage(final String type, final String content, String toUserId) {
        if (state != STATE_JOINED) {
            return false;
        }
        final String from = client.getUserId();
        for (final JCMediaChannel member : new ArrayList<>(CHANNELS.get(channelId))) {
            if (toUserId == null || toUserId.equals(member.getUserId())) {
                client.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        member.callback.onMessageReceive(type, content, from);
                    }
                });
            }
        }
        return true;
    }

    /** The members, this one (isSelf) included; empty unless joined. */
    public List<JCMediaChannelParticipant> getParticipants() {
        List<JCMediaChannelParticipant> participants = new ArrayList<>();
        if (state == STATE_JOINED) {
            for (JCMediaChannel member : CHANNELS.get(channelId)) {
                participants.add(new JCMediaChannelParticipant(member, member == this));
            }
        }
        return participants;
    }

    private List<JCMediaChannel> others() {
        List<JCMediaChannel> others = new ArrayList<>();
        if (state == STATE_JOINED) {
            for (JCMediaChannel member : CHANNELS.get(channelId)) {
                if (member != this) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    private void notifyUpdate(boolean audio, boolean video) {
        final JCMediaChannelParticipant.ChangeParam change = new JCMediaChannelParticipant.ChangeParam();
        change.audio = audio;
        change.video = video;
        for (final JCMediaChannel other : others()) {
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    other.callback.onParticipantUpdate(new JCMediaChannelParticipant(JCMediaChannel.this, false), change);
                }
            });
        }
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        callback.onMediaChannelStateChange(newState, old);
    }

    /** What changed in an onMediaChannelPropertyChange. */
    public static class PropChangeParam {
    }
}
