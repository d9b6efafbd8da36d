// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): a member of a
// channel as seen from one member's channel (isSelf is true for that member itself).
package com.zenrimex.cloud;

public class JCMediaChannelParticipant {
    private final JCMediaChannel member;
    private final boolean self;

    JCMediaChannelParticipant(JCMediaChannel member, boolean self) {
        this.member = member;
        this.self = self;
    }

    public String getUserId() {
        return member.getUserId();
    }

    public boolean isSelf() {
        return self;
    }

    /** Whether this member sends video. */
    public boolean isVideo() {
        return member.getUploadLocalVideo();
    }

    /** Network quality 1 (bad) .. 5 (very good): in-process members are always 5. */
    public int getNetStatus() {
        return 5;
    }

    /** What changed in an onParticipantUpdate. */
    public static class ChangeParam {
        public boolean audio;
        public boolean video;
    }
}
