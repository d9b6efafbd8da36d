/*
 * Declares the callbacks a call screen implements to hear about the video-call client's login,
 * channel, participant, device and rendering events; each method only receives what the client
 * reports and returns nothing.
 */
package com.sellenex.yunchart.helper;

import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaChannelQueryInfo;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

/**
 * A listener of the video-call client: JCRoom passes the client, device and channel callbacks on
 * to every CallInterface in its callints list (the call screens).
 */
public interface CallInterface {
    void onAudioOutputTypeChange(int type);

    void onCameraUpdate();

    /**
     * State changes arrive as new and previous integers, so an implementer can react to one
     * specific transition.
     */
    void onClientStateChange(int state, int oldState);

    void onInviteSipUserResult(int operationId, boolean result, int reason);

    void onJoin(boolean result, int reason, String channelId);

    void onLeave(int reason, String channelId);

    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam propChangeParam);

    void onMediaChannelStateChange(int state, int oldState);

    void onMessageReceive(String type, String content, String fromUserId);

    void onNetChange(int newNetType, int oldNetType);

    void onParticipantJoin(JCMediaChannelParticipant participant);

    void onParticipantLeft(JCMediaChannelParticipant participant);

    void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam);

    void onParticipantVolumeChange(JCMediaChannelParticipant participant);

    /**
     * operationId lets an implementer match this result to the query it started; queryInfo carries
     * the returned data.
     */
    void onQuery(int operationId, boolean result, int reason, JCMediaChannelQueryInfo queryInfo);

    /**
     * Rendering callbacks pass the video canvas they concern.
     */
    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onStop(boolean result, int reason);
}
