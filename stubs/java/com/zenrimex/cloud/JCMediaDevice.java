// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): the local audio
// and camera device. No sound or picture is made; the settings are kept.
package com.zenrimex.cloud;

public class JCMediaDevice {
    public boolean defaultSpeakerOn;
    private boolean speakerOn;

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        return new JCMediaDevice();
    }

    public void setCameraProperty(int width, int height, int framerate) {
    }

    public void enableSpeaker(boolean enable) {
        speakerOn = enable;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /** A call starts with the speaker as defaultSpeakerOn says. */
    void startAudio() {
        speakerOn = defaultSpeakerOn;
    }
}
